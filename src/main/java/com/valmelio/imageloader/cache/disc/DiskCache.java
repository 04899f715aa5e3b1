package com.valmelio.imageloader.cache.disc;

import android.graphics.Bitmap;

import com.valmelio.imageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for disk cache
 * 磁盘缓存接口
 */
public interface DiskCache {
    /** Returns root directory of disk cache
     * 获得磁盘缓存的文件夹 */
    File getDirectory();

    /**
     * 返回缓存文件
     * @param imageUri 图片地址
     * @return 缓存文件对象
     */
    File get(String imageUri);

    /**
     *
     * @param imageUri 图片地址
     * @param imageStream 图像输入
     * @param listener 可以通知调用进度的监听
     * @return 都放入缓存文件是否成功
     * @throws IOException
     */
    boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

    /**
     * 通过bitmap 直接进行存储
     * @param imageUri 图片键值
     * @param bitmap 图片位图
     * @return 存储是否成功
     * @throws IOException
     */
    boolean save(String imageUri, Bitmap bitmap) throws IOException;

    /**
     * 删除对应缓存文件
     * @param imageUri 图片键值
     * @return 是否成功
     */
    boolean remove(String imageUri);

    /** Closes disk cache, releases resources. */
    void close();

    /**
     * 清空缓存
     */
    void clear();
}
