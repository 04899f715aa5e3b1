// { "framework": "Vue" }
// 举报页：MyModule.userReport 打开它，读取 getReportID 给出的举报信息，提交后 reportSuccess 返回。
var app = weex.requireModule('app_module')
new Vue({
  el: '#root',
  data: { type: '', content: '', userName: '' },
  created: function () {
    var self = this
    app.getReportID(
      function (v) { self.type = v }, function () {}, function () {},
      function (v) { self.content = v }, function () {},
      function (v) { self.userName = v }, function () {})
  },
  methods: {
    submit: function () {
      app.showToast(true, '举报成功')
      app.reportSuccess()
    }
  },
  render: function (h) {
    return h('div', [
      h('text', { staticStyle: { fontSize: '32px', padding: '24px' } }, ['举报 ' + this.userName]),
      h('text', { staticStyle: { fontSize: '28px', padding: '24px' } }, [this.content]),
      h('text', { staticStyle: { fontSize: '32px', padding: '24px', color: '#E5393B' }, on: { click: this.submit } }, ['提交'])
    ])
  }
})
