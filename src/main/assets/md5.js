// 按 App 的方式算密码的 MD5（md5(密码 + "sylebex")，小写十六进制），登录页和找回密码页共用
function md5(str) {
  var s = unescape(encodeURIComponent(str)), n = s.length, i, j;
  var words = [];
  for (i = 0; i < n; i++) words[i >> 2] |= s.charCodeAt(i) << ((i % 4) * 8);
  words[n >> 2] |= 0x80 << ((n % 4) * 8);
  var total = (((n + 8) >> 6) + 1) * 16;
  for (i = 0; i < total; i++) words[i] = words[i] | 0;
  words[total - 2] = n * 8;
  var K = [], R = [7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21];
  for (i = 0; i < 64; i++) K[i] = Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296) | 0;
  var h = [0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476];
  for (j = 0; j < total; j += 16) {
    var a = h[0], b = h[1], c = h[2], d = h[3];
    for (i = 0; i < 64; i++) {
      var f, g, q = i >> 4;
      if (q == 0) { f = (b & c) | (~b & d); g = i; }
      else if (q == 1) { f = (d & b) | (~d & c); g = (5 * i + 1) % 16; }
      else if (q == 2) { f = b ^ c ^ d; g = (3 * i + 5) % 16; }
      else { f = c ^ (b | ~d); g = (7 * i) % 16; }
      var t = d; d = c; c = b;
      var x = (a + f + K[i] + words[j + g]) | 0, r = R[q * 4 + i % 4];
      b = (b + ((x << r) | (x >>> (32 - r)))) | 0;
      a = t;
    }
    h[0] = (h[0] + a) | 0; h[1] = (h[1] + b) | 0; h[2] = (h[2] + c) | 0; h[3] = (h[3] + d) | 0;
  }
  var hex = '';
  for (i = 0; i < 16; i++) hex += ('0' + ((h[i >> 2] >>> ((i % 4) * 8)) & 255).toString(16)).slice(-2);
  return hex;
}
