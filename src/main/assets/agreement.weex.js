// { "framework": "Vue" }
// 用户协议页：RegisterActivity 的协议链接打开它。
new Vue({
  el: '#root',
  render: function (h) {
    return h('scroller', [
      h('text', { staticStyle: { fontSize: '36px', padding: '24px' } }, ['用户协议']),
      h('text', { staticStyle: { fontSize: '28px', padding: '24px' } }, [
        '欢迎使用本应用。注册即表示您同意：妥善保管账号与密码；不发布违法、侵权或骚扰他人的内容；' +
        '我们仅为提供服务而使用您的手机号与资料，不向第三方出售。'
      ])
    ])
  }
})
