// Stand-in for the app's content server, which can't be had here: answers the app's endpoints from data.json.
'use strict';
const http = require('http');
const url = require('url');
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');
const os = require('os');

const D = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const UPLOAD_DIR = fs.mkdtempSync(path.join(os.tmpdir(), 'violet-upload-'));
const FEEDBACK_FILE = path.join(os.tmpdir(), 'violet-feedback.log');
const TOKEN_EXPIRED = 401;

const tokens = {};      // token -> user id
const likes = {};       // question id -> {user id: true}
const feedback = [];
const orders = [];
const activations = [];

// ---------- helpers ----------
function ok(data, msg) { return {code: 200, msg: msg || 'ok', message: msg || 'ok', data: data}; }
function fail(code, msg) { return {code: code, msg: msg, message: msg}; }
const EXPIRED = fail(TOKEN_EXPIRED, '登录已过期');

function userOf(p) { const id = tokens[p.token]; return id ? D.users.find(u => u.id === id) : null; }
function img(ctx, name) { return 'http://' + ctx.host + '/img/' + name + '.png'; }
function page(list, p) {
  const num = Math.max(1, parseInt(p.pageNum, 10) || 1);
  const size = Math.max(1, parseInt(p.pageSize, 10) || 10);
  return list.slice((num - 1) * size, num * size);
}
function classify(c) { return {id: c.id, title: c.title, value: c.title}; }
function hash(s) { let h = 2166136261; for (const ch of String(s)) { h ^= ch.codePointAt(0); h = Math.imul(h, 16777619); }
  h = Math.imul(h ^ (h >>> 16), 0x85ebca6b); h = Math.imul(h ^ (h >>> 13), 0xc2b2ae35); return (h ^ (h >>> 16)) >>> 0; }
function likeCount(q) { return q.likeCount + Object.keys(likes[q.id] || {}).length; }

// ---------- endpoints ----------
const routes = {
  'index/info': (p, ctx) => ok({
    banners: D.banners.map(b => ({picUrl: img(ctx, b.img), value: b.articleId})),
    wechat: D.wechat
  }),

  'case/classify': () => ok(D.caseClassify.map(classify)),

  'case': (p, ctx) => {
    const rows = D.cases.filter(c => !p.typeId || c.typeId === p.typeId);
    return ok(page(rows, p).map(c => ({
      id: c.id, title: c.title, type: D.caseClassify.find(t => t.id === c.typeId).title,
      picUrl: img(ctx, 'case_' + c.id), like: c.like, read: c.read, likeStatus: 0, showVip: c.showVip
    })));
  },

  'youaskianswer/time': () => ok(D.times.map(classify)),

  'youaskianswer/category': p => {
    const list = D.categories.filter(c => c.timeId === p.time);
    return list.length ? ok(list.map(classify)) : fail(404, '没有该阶段的分类');
  },

  'youaskianswer/list': p => {
    const u = userOf(p);
    const rows = D.questions.filter(q => (!p.timeId || q.timeId === p.timeId) && (!p.categoryId || q.categoryId === p.categoryId));
    return ok(page(rows, p).map(q => ({
      id: q.id, problem: q.problem, answer: q.answer, likeCount: likeCount(q),
      likeStatus: u && likes[q.id] && likes[q.id][u.id] ? 1 : 0
    })));
  },

  'youaskianswer/like': p => {
    const u = userOf(p);
    if (!u) return EXPIRED;
    const q = D.questions.find(x => x.id === p.id);
    if (!q) return fail(404, '问题不存在');
    const set = likes[q.id] = likes[q.id] || {};
    if (set[u.id]) delete set[u.id]; else set[u.id] = true;
    return ok({likeStatus: set[u.id] ? 1 : 0, likeCount: likeCount(q)});
  },

  'rights/list': () => ok(D.rights.map(r => ({id: r.id, title: r.title, price: r.price, remark: r.remark, indate: r.indate, indateUnit: r.indateUnit}))),

  'payment/createPayment': p => {
    const u = userOf(p);
    if (!u) return EXPIRED;
    const r = D.rights.find(x => x.id === p.id);
    if (!r) return fail(404, '会员权益不存在');
    if (p.payType !== '1' && p.payType !== '2') return fail(400, '不支持的支付方式');
    const order = {orderNo: Date.now() + '' + (orders.length + 1), userId: u.id, rightsId: r.id, price: r.price,
      payType: p.payType, orderType: p.orderType, channel: p.channelName, status: 'unpaid'};
    orders.push(order);
    const nonce = hash(order.orderNo).toString(16);
    if (p.payType === '1') {
      return ok(JSON.stringify({appid: 'wx_stand_in', partnerid: '1900000000', prepayid: 'wx' + order.orderNo,
        package: 'Sign=WXPay', noncestr: nonce, timestamp: Math.floor(Date.now() / 1000) + '', sign: nonce.toUpperCase()}));
    }
    const biz = JSON.stringify({out_trade_no: order.orderNo, total_amount: r.price.toFixed(2), subject: r.title});
    return ok('app_id=stand_in&method=alipay.trade.app.pay&biz_content=' + encodeURIComponent(biz) + '&sign=' + nonce);
  },

  'feedback/save': p => {
    const u = userOf(p);
    if (!u) return EXPIRED;
    const title = (p.title || '').trim(), content = (p.content || '').trim();
    if (!title && !content) return fail(400, '请填写反馈内容');
    const f = {userId: u.id, title: title, content: content, time: new Date().toISOString()};
    feedback.push(f);
    fs.appendFileSync(FEEDBACK_FILE, JSON.stringify(f) + '\n');
    return ok(feedback.length + '');
  },

  'user/login': (p, ctx) => {
    const u = D.users.find(x => x.userName === p.userName && x.password === p.password);
    if (!u) return fail(400, '用户名或密码错误');
    const token = Date.now().toString(36) + Math.random().toString(36).slice(2);
    tokens[token] = u.id;
    return ok({token: token, nickName: u.nickName, headImg: u.headImg && img(ctx, u.headImg), isVip: u.isVip}, '登录成功');
  },

  'user/curriculum': (p, ctx) => {
    const u = userOf(p);
    if (!u) return EXPIRED;
    const rows = u.courses.map(id => D.courses.find(c => c.id === id));
    return ok(page(rows, p).map(c => ({
      title: c.title, picUrl: img(ctx, 'course_' + c.id), url: 'http://' + ctx.host + '/video/' + c.id + '.mp4'
    })));
  },

  'user/detail/edit': (p, ctx) => {
    const u = userOf(p);
    if (!u) return EXPIRED;
    const f = ctx.files[0];
    if (!f) return fail(400, '请选择图片');
    const name = Date.now() + '_' + path.basename(f.filename || 'file').replace(/[^\w.-]/g, '_');
    fs.writeFileSync(path.join(UPLOAD_DIR, name), f.data);
    const link = 'http://' + ctx.host + '/upload/' + name;
    u.moneyPic = link;
    return ok(link);
  },

  'word': () => ok({categorys: D.wordCategories.map(c => ({
    name: c.name, remark: c.remark,
    childs: c.childs.map(id => ({id: id, name: D.words.find(w => w.id === id).name}))
  }))}),

  'word/content': p => {
    const w = D.words.find(x => p.id ? x.id === p.id : x.name === p.word);
    return ok(w ? w.lines : []);
  },

  'hot/list': () => ok(D.words.slice().sort((a, b) => b.hot - a.hot).map(w => ({name: w.name, subName: w.subName}))),

  'pic/index': (p, ctx) => {
    const type = parseInt(p.type, 10) || 0;
    return ok(D.picCategories.filter(c => c.type === type).map(c => ({
      value: c.value,
      exhibitionBeanList: c.items.map(i => ({imgUrl: img(ctx, i.img), imageUrl: '', content: i.content}))
    })));
  },

  'book/list': (p, ctx) => ok(D.books.map(b => ({title: b.title, date: b.date, thumbnail: img(ctx, b.thumb)}))),

  'agency/validateCode': p => D.agencyCodes.indexOf((p.agencyCode || '').trim()) >= 0 ? ok(null) : fail(400, '邀请码错误'),

  'oppo/uploadActiveData': p => {
    if (!p.ouId) return fail(400, '缺少ouId');
    activations.push({ouId: p.ouId, timestamp: p.timestamp, pkg: p.pkg, channel: p.channel, type: p.type});
    return ok(activations.length + '');
  },

  // horoscope service: its own answer shape (showapi_res_body), one block per period asked for
  '872-1': p => {
    const H = D.horoscope, name = H.signs[p.star];
    if (!name) return {showapi_res_code: -1, showapi_res_error: '星座参数错误'};
    const names = Object.values(H.signs).filter(n => n !== name);
    const now = new Date(), d = n => new Date(now.getFullYear(), now.getMonth(), now.getDate() + n);
    const ymd = t => t.getFullYear() + String(t.getMonth() + 1).padStart(2, '0') + String(t.getDate()).padStart(2, '0');
    const block = key => {
      const h = i => hash(p.star + '|' + key + '|' + i);
      return {
        time: key, summary_star: 1 + h(1) % 5, work_star: 1 + h(2) % 5, love_star: 1 + h(3) % 5, money_star: 1 + h(4) % 5,
        lucky_color: H.colors[h(5) % H.colors.length], grxz: names[h(6) % names.length],
        lucky_direction: H.directions[h(7) % H.directions.length], lucky_num: String(h(8) % 10),
        love_txt: H.love[h(9) % H.love.length], general_txt: H.general[h(10) % H.general.length]
      };
    };
    const monday = d(-((now.getDay() + 6) % 7));
    const body = {ret_code: 0, star: p.star, day: block(ymd(d(0)))};
    if (p.needTomorrow === '1') body.tomorrow = block(ymd(d(1)));
    if (p.needWeek === '1') body.week = block(ymd(monday) + '-' + ymd(new Date(monday.getTime() + 6 * 864e5)));
    if (p.needMonth === '1') body.month = block(ymd(now).slice(0, 6));
    if (p.needYear === '1') body.year = block(ymd(now).slice(0, 4));
    return {showapi_res_code: 0, showapi_res_error: '', showapi_res_body: body};
  }
};

// ---------- pages opened in the app's web views ----------
function esc(s) { return String(s).replace(/[&<>"]/g, c => ({'&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;'}[c])); }
function html(title, body) {
  return '<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">' +
    '<title>' + esc(title) + '</title></head><body>' + body + '</body></html>';
}
function article(id, ctx) {
  const c = D.cases.find(x => x.id === id);
  if (!c) return null;
  return html(c.title, '<h2>' + esc(c.title) + '</h2><img src="' + img(ctx, 'case_' + c.id) + '" width="100%">' +
    '<p>' + esc(c.content || c.title) + '</p><p>阅读 ' + c.read + ' · 点赞 ' + c.like + '</p>');
}
function confession() {
  return html('表白工具', '<h2>表白工具</h2><p><input id="f" placeholder="你的名字"></p><p><input id="t" placeholder="TA的名字"></p>' +
    '<button onclick="go()">生成表白</button><p id="out"></p><script>var T=' + JSON.stringify(D.confession) +
    ';function go(){document.getElementById("out").textContent=T.replace("{from}",document.getElementById("f").value||"我")' +
    '.replace("{to}",document.getElementById("t").value||"你");}</script>');
}

// ---------- generated PNGs ----------
const CRC = [];
for (let n = 0; n < 256; n++) { let c = n; for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1; CRC[n] = c >>> 0; }
function crc32(buf) { let c = 0xffffffff; for (const b of buf) c = CRC[(c ^ b) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; }
function chunk(type, data) {
  const len = Buffer.alloc(4); len.writeUInt32BE(data.length);
  const td = Buffer.concat([Buffer.from(type, 'ascii'), data]);
  const crc = Buffer.alloc(4); crc.writeUInt32BE(crc32(td));
  return Buffer.concat([len, td, crc]);
}
const pngCache = {};
function png(name) {
  if (pngCache[name]) return pngCache[name];
  const w = 160, h = 160, hv = hash(name);
  const rgb = [64 + (hv & 0xbf), 64 + ((hv >>> 8) & 0xbf), 64 + ((hv >>> 16) & 0xbf)];
  const row = Buffer.alloc(1 + w * 3);
  for (let x = 0; x < w; x++) row.set(rgb, 1 + x * 3);
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(h, 4); ihdr[8] = 8; ihdr[9] = 2;
  return pngCache[name] = Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

// ---------- request parsing ----------
function parseMultipart(body, boundary, params, files) {
  const sep = Buffer.from('--' + boundary);
  let pos = body.indexOf(sep);
  while (pos >= 0) {
    const start = pos + sep.length;
    if (body.slice(start, start + 2).toString() === '--') break;
    const next = body.indexOf(sep, start);
    if (next < 0) break;
    const part = body.slice(start + 2, next - 2);            // drop leading CRLF and trailing CRLF
    const headEnd = part.indexOf('\r\n\r\n');
    const head = part.slice(0, headEnd).toString('utf8');
    const data = part.slice(headEnd + 4);
    const name = (/name="([^"]*)"/.exec(head) || [])[1];
    const filename = (/filename="([^"]*)"/.exec(head) || [])[1];
    if (filename !== undefined) files.push({name: name, filename: filename, data: data});
    else if (name) params[name] = data.toString('utf8');
    pos = next;
  }
}

function send(res, status, type, body) {
  res.writeHead(status, {'Content-Type': type, 'Content-Length': Buffer.byteLength(body)});
  res.end(body);
}

const TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.gif': 'image/gif'};

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const u = url.parse(req.url, true);
    const route = decodeURIComponent(u.pathname).replace(/^\/+|\/+$/g, '');
    const ctx = {host: req.headers.host || '127.0.0.1:8360', files: []};
    const params = Object.assign({}, u.query);
    const body = Buffer.concat(chunks);
    const ctype = req.headers['content-type'] || '';
    if (ctype.startsWith('application/x-www-form-urlencoded')) {
      for (const [k, v] of new URLSearchParams(body.toString('utf8'))) params[k] = v;
    } else if (ctype.startsWith('multipart/form-data')) {
      const b = /boundary=(?:"([^"]+)"|([^;]+))/.exec(ctype);
      if (b) parseMultipart(body, b[1] || b[2], params, ctx.files);
    }
    let m;
    if (routes[route]) {
      send(res, 200, 'application/json; charset=utf-8', JSON.stringify(routes[route](params, ctx)));
    } else if ((m = /^img\/([\w.-]+)\.png$/.exec(route))) {
      send(res, 200, 'image/png', png(m[1]));
    } else if ((m = /^upload\/([^/]+)$/.exec(route)) && fs.existsSync(path.join(UPLOAD_DIR, path.basename(m[1])))) {
      send(res, 200, TYPES[path.extname(m[1]).toLowerCase()] || 'application/octet-stream',
        fs.readFileSync(path.join(UPLOAD_DIR, path.basename(m[1]))));
    } else if ((m = /^article\/([^/]+)$/.exec(route)) && (m = article(m[1], ctx))) {
      send(res, 200, 'text/html; charset=utf-8', m);
    } else if ((m = /^page\/(\w+)\.html$/.exec(route)) && D.pages[m[1]]) {
      const pg = D.pages[m[1]];
      send(res, 200, 'text/html; charset=utf-8', html(pg.title, '<h2>' + esc(pg.title) + '</h2>' + pg.text.map(t => '<p>' + esc(t) + '</p>').join('')));
    } else if (route === 'api/confession/detailPage') {
      send(res, 200, 'text/html; charset=utf-8', confession());
    } else {
      send(res, 404, 'text/plain; charset=utf-8', 'Not Found');
    }
  });
});

server.listen(process.argv[2] === undefined ? 8360 : parseInt(process.argv[2], 10), () => {
  console.log('listening ' + server.address().port);
});
