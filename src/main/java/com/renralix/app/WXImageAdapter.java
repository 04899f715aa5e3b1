/*
 * Lets Weex load images through Glide: each setImage call loads the URL into the view with
 * placeholder and error images, disk caching of the source data, and center cropping.
 */
package com.renralix.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class WXImageAdapter implements IWXImgLoaderAdapter {

    private Context mContext;
    public WXImageAdapter(Context context){
        this.mContext = context;
    }
    @Override
    public void setImage(String url,final ImageView view,
                         WXImageQuality quality, final WXImageStrategy strategy) {

        // Glide is bound to the constructor's context, which MyApplication passes as the
        // application context, so loads follow the application lifecycle rather than an
        // activity's.
        Glide.with(this.mContext)
                .load(url)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(view);
    }

}
