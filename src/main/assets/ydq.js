// The circle pages' common part: calls to the server through the SylebexApp bridge, and the list
// of posts with their pictures, comments and share links (verbs the activities intercept).
var Http = {
  n: 0, cbs: {},
  post: function (url, data, fn) {
    var k = 'cb' + (this.n++);
    this.cbs[k] = fn;
    SylebexApp.post(url, JSON.stringify(data), k);
  },
  post_callback: function (k, res) {
    var fn = this.cbs[k];
    delete this.cbs[k];
    var json;
    try { json = JSON.parse(res); } catch (e) { json = {result: 0, msg: '网络错误'}; }
    if (fn) fn(json);
  }
};
function $(id) { return document.getElementById(id); }
function esc(s) { return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;'); }
function go(url) { location.href = url; }

var Feed = {uid: '', page: 1, commentId: ''};
function postHtml(p) {
  var imgs = p.img_urls ? p.img_urls.split(',') : [];
  var h = '<div class="post" id="post' + p.id + '"><a href="ydq_my.html?uid=' + p.user_id + '"><img class="head" src="' + esc(p.img_user) + '"> ' + esc(p.nickname) + '</a>'
    + '<p>' + esc(p.text) + '</p><div>';
  for (var i = 0; i < imgs.length; i++) {
    h += '<img class="pic" src="' + esc(imgs[i]) + '" onclick="go(\'toPicDtile?image_list=' + encodeURI(p.img_urls) + '&index=' + i + '\')">';
  }
  h += '</div><small>' + esc(p.address) + '</small><div>'
    + '<a href="javascript:void(0)" onclick="Feed.commentId=\'' + p.id + '\';go(\'toComment?ydq_id=' + p.id + '\')">评论</a> '
    + '<a href="share_ydq?ydq_id=' + p.id + '">分享</a></div><ul id="comments' + p.id + '">';
  for (var j = 0; j < p.comments.length; j++) h += commentHtml(p.comments[j]);
  return h + '</ul></div>';
}
function commentHtml(c) { return '<li>' + esc(c.nickname) + '：' + esc(c.text) + '</li>'; }
function loadPosts(append) {
  Http.post('/web.php?action=ydq_list', {page: Feed.page, uid: Feed.uid}, function (json) {
    if (json.result != 1) { SylebexApp.toast(json.msg); return; }
    var h = '';
    for (var i = 0; i < json.data.length; i++) h += postHtml(json.data[i]);
    $('posts').innerHTML = append ? $('posts').innerHTML + h : h;
    if (append) go('loadComplete');
    go(json.data.length < 10 ? 'closeRefresh' : 'openRefresh');
  });
}
// native calls
function showMore() { Feed.page++; loadPosts(true); }
function reload() { Feed.page = 1; loadPosts(false); }
function comment_callback(text) {
  var id = Feed.commentId;
  Http.post('/web.php?action=ydq_comment', {ydq_id: id, text: text}, function (json) {
    if (json.result != 1) { SylebexApp.toast(json.msg); return; }
    $('comments' + id).innerHTML += commentHtml(json.data);
  });
}
function changeBgCallabck(path) { var bg = $('bg'); if (bg) bg.src = path; }
function userHeader(uid, fn) {
  Http.post('/web.php?action=ydq_user', {uid: uid}, function (json) {
    if (json.result != 1) { SylebexApp.toast(json.msg); return; }
    var u = json.data;
    $('user').innerHTML = '<img id="bg" src="' + esc(u.ydq_bg) + '" onclick="go(\'changeBg\')"><img class="head" src="' + esc(u.img_user) + '"> <b>'
      + esc(u.nickname) + '</b><p>' + esc(u.sign) + '</p>动态 ' + u.dynNum + ' · 关注 ' + u.careNum + ' · 粉丝 ' + u.fansNum;
    if (fn) fn(u);
  });
}
