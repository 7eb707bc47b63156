/* The note editor page: shows and edits a ProseMirror-style JSON document inside a
 * contenteditable, and talks to the app through window.MemostNative / window.memostEditorReceive. */
(function () {
  'use strict';
  var ASSET = 'memost-asset://';
  var $ = function (id) { return document.getElementById(id); };
  var titleEl = $('title'), bodyEl = $('body'), tagsEl = $('tags'), metaEl = $('meta');
  var S = {
    strings: {}, docId: null, rev: null, editable: true, focusReport: false,
    reqId: 0, waits: {}, timer: 0, titleTimer: 0, dirty: false, titleDirty: false, tr: null,
  };

  function post(m) {
    if (window.MemostNative) window.MemostNative.postMessage(JSON.stringify(m));
  }
  function t(key) { return typeof S.strings[key] === 'string' ? S.strings[key] : ''; }
  function request(type, fields, cb) {
    var id = ++S.reqId;
    S.waits[id] = cb;
    fields.type = type;
    fields.requestId = id;
    post(fields);
  }
  function el(tag, cls, text) {
    var e = document.createElement(tag);
    if (cls) e.className = cls;
    if (text != null) e.textContent = text;
    return e;
  }
  function each(list, f) { Array.prototype.forEach.call(list, f); }
  function isObj(v) { return v !== null && typeof v === 'object' && !Array.isArray(v); }
  function parse(s) { try { return typeof s === 'string' ? JSON.parse(s) : s; } catch (e) { return null; } }
  function attrsOf(e) { return parse(e.getAttribute('data-attrs')) || {}; }
  function keepAttrs(e, n) {
    if (n.attrs && Object.keys(n.attrs).length) e.setAttribute('data-attrs', JSON.stringify(n.attrs));
    return e;
  }
  function hex(c) {
    var m = /rgba?\((\d+),\s*(\d+),\s*(\d+)/.exec(c || '');
    if (!m) return c;
    return '#' + [1, 2, 3].map(function (i) { return ('0' + (+m[i]).toString(16)).slice(-2); }).join('');
  }

  // ── document JSON → DOM ──────────────────────────────────────────────

  var MARK_TAGS = { bold: 'strong', italic: 'em', underline: 'u', strike: 's', code: 'code' };

  function wrapMark(mk, child) {
    var a = mk.attrs || {}, e;
    if (MARK_TAGS[mk.type]) e = el(MARK_TAGS[mk.type]);
    else if (mk.type === 'link') { e = el('a'); e.setAttribute('href', a.href || ''); }
    else if (mk.type === 'noteLink') noteLinkEl(e = el('a'), a.docId);
    else if (mk.type === 'highlight') {
      e = el('mark');
      if (a.color) { e.setAttribute('data-color', a.color); e.style.backgroundColor = a.color; }
    } else {
      e = el('span');
      if (mk.type === 'textStyle' && a.color) e.style.color = a.color;
    }
    e.setAttribute('data-mark', JSON.stringify(mk));
    e.appendChild(child);
    return e;
  }
  function noteLinkEl(e, docId) {
    e.className = 'note-link';
    e.setAttribute('href', '#');
    e.setAttribute('data-doc-id', docId || '');
    return e;
  }
  function opaque(n, tag) {
    var e = el(tag, 'opaque', textOf(n) || n.type);
    e.contentEditable = 'false';
    e.setAttribute('data-json', JSON.stringify(n));
    return e;
  }
  function textOf(n) {
    return (n.text || '') + (n.content || []).map(textOf).join('');
  }
  function renderInline(parent, nodes) {
    (nodes || []).forEach(function (n) {
      var node;
      if (n.type === 'text') node = document.createTextNode(n.text || '');
      else if (n.type === 'hardBreak') node = el('br');
      else node = opaque(n, 'span');
      (n.marks || []).slice().reverse().forEach(function (mk) { node = wrapMark(mk, node); });
      parent.appendChild(node);
    });
    if (!parent.firstChild || parent.lastChild.nodeName === 'BR') parent.appendChild(el('br'));
  }
  function renderBlocks(parent, nodes) {
    (nodes || []).forEach(function (n) { parent.appendChild(renderBlock(n)); });
  }
  function taskItem(checked) {
    var li = el('li'), label = el('label'), box = el('input'), div = el('div');
    li.setAttribute('data-checked', String(checked));
    label.contentEditable = 'false';
    box.type = 'checkbox';
    box.checked = checked;
    box.disabled = !S.editable;
    label.appendChild(box);
    li.appendChild(label);
    li.appendChild(div);
    return li;
  }
  function imageEl(src) {
    var d = el('div', 'vault-image'), img = el('img');
    d.contentEditable = 'false';
    img.src = src || '';
    d.appendChild(img);
    return d;
  }
  function fileEl(a) {
    var d = el('div', 'vault-file'), link = el('a', null, '\uD83D\uDCCE ' + (a.name || a.id || ''));
    d.contentEditable = 'false';
    link.setAttribute('href', ASSET + encodeURIComponent(a.id || ''));
    d.appendChild(link);
    return d;
  }
  function renderBlock(n) {
    var a = n.attrs || {}, e;
    switch (n.type) {
      case 'paragraph': renderInline(e = el('p'), n.content); break;
      case 'heading': renderInline(e = el('h' + Math.min(6, Math.max(1, a.level || 1))), n.content); break;
      case 'bulletList': renderBlocks(e = el('ul'), n.content); break;
      case 'orderedList':
        renderBlocks(e = el('ol'), n.content);
        if (a.start > 1) e.setAttribute('start', a.start);
        break;
      case 'listItem':
        // The first paragraph is shown bare, so the browser's Enter makes a new item.
        var first = (n.content || [])[0];
        if (first && first.type === 'paragraph' && !first.attrs) {
          renderInline(e = el('li'), first.content);
          renderBlocks(e, n.content.slice(1));
        } else renderBlocks(e = el('li'), n.content);
        break;
      case 'taskList': renderBlocks(e = el('ul'), n.content); e.setAttribute('data-type', 'taskList'); break;
      case 'taskItem': renderBlocks((e = taskItem(!!a.checked)).lastChild, n.content); break;
      case 'blockquote': renderBlocks(e = el('blockquote'), n.content); break;
      case 'codeBlock': e = el('pre'); e.appendChild(el('code', null, textOf(n))); break;
      case 'horizontalRule': e = el('hr'); e.contentEditable = 'false'; break;
      case 'image': e = imageEl(a.src); break;
      case 'vaultFile': e = fileEl(a); break;
      case 'table': e = el('table'); renderBlocks(e.appendChild(el('tbody')), n.content); break;
      case 'tableRow': renderBlocks(e = el('tr'), n.content); break;
      case 'tableCell': case 'tableHeader': renderBlocks(e = el(n.type === 'tableCell' ? 'td' : 'th'), n.content); break;
      default: return opaque(n, 'div');
    }
    return keepAttrs(e, n);
  }
  function renderDoc(doc) {
    bodyEl.textContent = '';
    var content = doc && doc.content && doc.content.length ? doc.content : [{ type: 'paragraph' }];
    renderBlocks(bodyEl, content);
  }

  // ── DOM → document JSON ──────────────────────────────────────────────

  var INLINE = /^(A|ABBR|B|BR|CODE|DEL|EM|FONT|I|IMG|LABEL|MARK|S|SMALL|SPAN|STRIKE|STRONG|SUB|SUP|U|#text)$/;

  function isInline(c) {
    if (c.nodeType === 3) return true;
    return c.nodeType === 1 && INLINE.test(c.nodeName) && !(c.nodeName !== 'SPAN' && c.hasAttribute('data-json'));
  }
  function blank(nodes) {
    return nodes.every(function (c) { return c.nodeType === 3 && !c.data.replace(/\u200b/g, '').trim(); });
  }
  function para(content, attrs) {
    var p = { type: 'paragraph' };
    if (attrs) p.attrs = attrs;
    if (content.length) p.content = content;
    return p;
  }
  function blocksOf(container) {
    var out = [], run = [];
    function flush() {
      if (run.length && !blank(run)) out.push(para(inlineOf(run)));
      run = [];
    }
    each(container.childNodes, function (c) {
      if (isInline(c)) run.push(c);
      else { flush(); blockOf(c, out); }
    });
    flush();
    return out;
  }
  function withFirstPara(blocks) {
    if (!blocks.length || blocks[0].type !== 'paragraph') blocks.unshift(para([]));
    return blocks;
  }
  function listItems(list, task) {
    var items = [];
    each(list.childNodes, function (c) {
      if (c.nodeName === 'LI') {
        var item = { type: task ? 'taskItem' : 'listItem' }, attrs = attrsOf(c);
        if (task) {
          attrs.checked = c.getAttribute('data-checked') === 'true';
          var div = c.querySelector(':scope > div');
          item.content = withFirstPara(div ? blocksOf(div) : []);
        } else {
          item.content = withFirstPara(blocksOf(c));
        }
        if (Object.keys(attrs).length) item.attrs = attrs;
        items.push(item);
      } else if (c.nodeType === 1 && items.length) {
        // A list nested straight in a list (the browser's indent) belongs to the item before it.
        blockOf(c, items[items.length - 1].content);
      }
    });
    if (!items.length) items.push({ type: task ? 'taskItem' : 'listItem', content: [para([])] });
    if (task) items.forEach(function (i) { i.attrs = i.attrs || { checked: false }; });
    return items;
  }
  function blockOf(c, out) {
    if (c.nodeType !== 1) return;
    if (c.hasAttribute('data-json')) { out.push(parse(c.getAttribute('data-json'))); return; }
    var tag = c.nodeName, attrs = c.hasAttribute('data-attrs') ? attrsOf(c) : null, n;
    if (/^H[1-6]$/.test(tag)) {
      n = { type: 'heading', attrs: Object.assign(attrs || {}, { level: +tag[1] }) };
      var h = inlineOf(c.childNodes);
      if (h.length) n.content = h;
    } else if (tag === 'P') n = para(inlineOf(c.childNodes), attrs);
    else if (tag === 'UL' && c.getAttribute('data-type') === 'taskList') n = { type: 'taskList', content: listItems(c, true) };
    else if (tag === 'UL') n = { type: 'bulletList', content: listItems(c, false) };
    else if (tag === 'OL') {
      n = { type: 'orderedList', content: listItems(c, false) };
      if (c.getAttribute('start') > 1) attrs = Object.assign(attrs || {}, { start: +c.getAttribute('start') });
    } else if (tag === 'LI') n = { type: 'listItem', content: withFirstPara(blocksOf(c)) };
    else if (tag === 'BLOCKQUOTE') n = { type: 'blockquote', content: withFirstPara(blocksOf(c)) };
    else if (tag === 'PRE') {
      n = { type: 'codeBlock' };
      var code = c.textContent.replace(/\u200b/g, '');
      if (code) n.content = [{ type: 'text', text: code }];
    } else if (tag === 'HR') n = { type: 'horizontalRule' };
    else if (tag === 'TABLE') {
      var rows = [];
      each(c.querySelectorAll('tr'), function (tr) {
        if (tr.closest('table') !== c) return;
        var cells = [];
        each(tr.children, function (td) {
          cells.push({ type: td.nodeName === 'TH' ? 'tableHeader' : 'tableCell', content: withFirstPara(blocksOf(td)) });
          var ca = td.hasAttribute('data-attrs') ? attrsOf(td) : null;
          if (ca) cells[cells.length - 1].attrs = ca;
        });
        rows.push({ type: 'tableRow', content: cells });
      });
      n = { type: 'table', content: rows };
    } else if (c.classList.contains('vault-image')) {
      n = { type: 'image' };
      attrs = attrs || { src: c.querySelector('img') ? c.querySelector('img').getAttribute('src') : '' };
    } else if (c.classList.contains('vault-file')) n = { type: 'vaultFile' };
    else if (tag === 'DIV' || tag === 'SECTION' || tag === 'ARTICLE' || tag === 'FIGURE') {
      blocksOf(c).forEach(function (b) { out.push(b); });
      return;
    } else n = para(inlineOf(c.childNodes));
    if (attrs && Object.keys(attrs).length) n.attrs = Object.assign(n.attrs || {}, attrs);
    out.push(n);
  }
  function marksOf(e) {
    var tag = e.nodeName, st = e.style || {}, marks = [];
    var saved = e.hasAttribute('data-mark') ? parse(e.getAttribute('data-mark')) : null;
    function add(type, attrs) {
      var m = { type: type };
      if (saved && saved.type === type && saved.attrs) attrs = Object.assign({}, saved.attrs, attrs);
      if (attrs) m.attrs = attrs;
      marks.push(m);
    }
    if (tag === 'B' || tag === 'STRONG' || st.fontWeight === 'bold' || +st.fontWeight >= 600) add('bold');
    if (tag === 'I' || tag === 'EM' || st.fontStyle === 'italic') add('italic');
    if (tag === 'U' || /underline/.test(st.textDecoration || '')) add('underline');
    if (tag === 'S' || tag === 'STRIKE' || tag === 'DEL' || /line-through/.test(st.textDecoration || '')) add('strike');
    if (tag === 'CODE') add('code');
    if (tag === 'A' && e.classList.contains('note-link')) add('noteLink', { docId: e.getAttribute('data-doc-id') });
    else if (tag === 'A') add('link', { href: e.getAttribute('href') || '' });
    if (tag === 'MARK' || st.backgroundColor) add('highlight', { color: e.getAttribute('data-color') || hex(st.backgroundColor) });
    var color = st.color || (tag === 'FONT' && e.getAttribute('color'));
    if (color) add('textStyle', { color: hex(color) });
    if (!marks.length && saved) marks.push(saved);
    return marks;
  }
  function addMarks(have, more) {
    var out = have.filter(function (m) { return !more.some(function (x) { return x.type === m.type; }); });
    return out.concat(more);
  }
  function inlineOf(nodes) {
    var out = [];
    (function walk(list, marks) {
      each(list, function (c) {
        var n = null;
        if (c.nodeType === 3) {
          var s = c.data.replace(/\u200b/g, '');
          if (!s) return;
          var last = out[out.length - 1];
          if (last && last.type === 'text' && JSON.stringify(last.marks || []) === JSON.stringify(marks)) { last.text += s; return; }
          n = { type: 'text', text: s };
        } else if (c.nodeType !== 1 || c.nodeName === 'LABEL' || c.nodeName === 'IMG') return;
        else if (c.hasAttribute('data-json')) n = parse(c.getAttribute('data-json'));
        else if (c.nodeName === 'BR') n = { type: 'hardBreak' };
        else return walk(c.childNodes, addMarks(marks, marksOf(c)));
        if (marks.length) n.marks = marks.slice();
        out.push(n);
      });
    })(nodes, []);
    if (out.length && out[out.length - 1].type === 'hardBreak') out.pop();
    return out;
  }
  function serialize() {
    var content = blocksOf(bodyEl);
    return { type: 'doc', content: content.length ? content : [para([])] };
  }

  // ── saving ───────────────────────────────────────────────────────────

  function changed() {
    if (!S.docId) return;
    S.dirty = true;
    clearTimeout(S.timer);
    S.timer = setTimeout(flushBody, 500);
  }
  function flushBody() {
    clearTimeout(S.timer);
    if (!S.dirty || !S.docId) return;
    S.dirty = false;
    var m = { type: 'docChanged', docId: S.docId, content: serialize() };
    if (S.rev != null) m[''] = S.rev;
    post(m);
  }
  function flushTitle() {
    clearTimeout(S.titleTimer);
    if (!S.titleDirty || !S.docId) return;
    S.titleDirty = false;
    post({ type: 'titleChanged', docId: S.docId, title: titleEl.textContent.replace(/\n/g, ' ') });
  }
  function flushAll() { flushTitle(); flushBody(); }

  // ── selection helpers ────────────────────────────────────────────────

  function range() {
    var sel = window.getSelection();
    if (!sel.rangeCount) return null;
    var r = sel.getRangeAt(0);
    return bodyEl.contains(r.commonAncestorContainer) ? r : null;
  }
  function caretIn(node, atEnd) {
    var r = document.createRange();
    r.selectNodeContents(node);
    r.collapse(!atEnd);
    var sel = window.getSelection();
    sel.removeAllRanges();
    sel.addRange(r);
  }
  function closestIn(r, sel) {
    var n = r && r.startContainer;
    if (n && n.nodeType !== 1) n = n.parentNode;
    var e = n && n.closest(sel);
    return e && bodyEl.contains(e) ? e : null;
  }
  function topBlock(r) {
    var n = r && r.startContainer;
    if (n === bodyEl) return bodyEl.childNodes[r.startOffset - 1] || null;
    while (n && n.parentNode !== bodyEl) n = n.parentNode;
    return n;
  }
  function insertBlock(e) {
    var r = range(), top = topBlock(r);
    if (top) bodyEl.insertBefore(e, top.nextSibling);
    else bodyEl.appendChild(e);
    if (!e.nextSibling) { var p = el('p'); p.appendChild(el('br')); bodyEl.appendChild(p); }
    var after = document.createRange(), sel = window.getSelection();
    after.setStartAfter(e);
    sel.removeAllRanges();
    sel.addRange(after);
    return e;
  }
  function exec(cmd, value) { document.execCommand(cmd, false, value); }

  // ── formatting commands (keyboardBar{command}, indent{delta}) ──────────

  var SWATCH = {
    black: '#1f2328', gray: '#6b7280', red: '#e5484d', orange: '#f76808', green: '#30a46c', blue: '#3b82f6',
    purple: '#8b5cf6', teal: '#0ca678', pink: '#e64980', brown: '#846358',
  };
  var HIGHLIGHT = {
    yellow: '#fef3c7', green: '#d1fae5', blue: '#dbeafe', purple: '#ede9fe', pink: '#fce7f3',
    gray: '#e5e7eb', orange: '#ffedd5', red: '#fee2e2', teal: '#ccfbf1',
  };
  function block(tag) {
    exec('formatBlock', tag);
    changed();
  }
  function toggleCode() {
    var r = range();
    if (!r) return;
    var code = closestIn(r, 'code');
    if (code && !code.closest('pre')) {
      while (code.firstChild) code.parentNode.insertBefore(code.firstChild, code);
      code.remove();
    } else {
      var c = el('code');
      c.appendChild(r.collapsed ? document.createTextNode('\u200b') : r.extractContents());
      r.insertNode(c);
      caretIn(c, true);
    }
    changed();
  }
  function color(kind, value) {
    var r = range();
    if (!r) return;
    var hl = kind === 'highlight', hexv = value && ((hl ? HIGHLIGHT : SWATCH)[value] || (value[0] === '#' ? value : null));
    if (hexv) {
      exec('styleWithCSS', true);
      exec(hl ? 'hiliteColor' : 'foreColor', hexv);
      exec('styleWithCSS', false);
    } else {
      each(bodyEl.querySelectorAll(hl ? 'mark, [style*="background"]' : '[style*="color"], font[color]'), function (e) {
        if (!r.intersectsNode(e)) return;
        if (e.nodeName === 'MARK') { while (e.firstChild) e.parentNode.insertBefore(e.firstChild, e); e.remove(); }
        else if (hl) e.style.backgroundColor = '';
        else { e.style.color = ''; e.removeAttribute('color'); }
      });
    }
    changed();
  }
  function taskList() {
    var r = range();
    if (!r) return;
    var li = closestIn(r, 'li'), list = li && li.parentNode;
    if (list && list.getAttribute('data-type') === 'taskList') {
      var div = li.querySelector(':scope > div'), p = el('p');
      while (div && div.firstChild) p.appendChild(div.firstChild);
      list.parentNode.insertBefore(p, list.nextSibling);
      li.remove();
      if (!list.children.length) list.remove();
      caretIn(p, true);
    } else if (list) {
      var ul = el('ul');
      ul.setAttribute('data-type', 'taskList');
      each(Array.prototype.slice.call(list.children), function (item) {
        var ti = taskItem(false);
        while (item.firstChild) ti.lastChild.appendChild(item.firstChild);
        ul.appendChild(ti);
      });
      list.parentNode.replaceChild(ul, list);
      caretIn(ul.lastChild.lastChild, true);
    } else {
      var top = closestIn(r, 'p, h1, h2, h3, h4, h5, h6') || topBlock(r);
      var ul2 = el('ul'), item2 = taskItem(false);
      ul2.setAttribute('data-type', 'taskList');
      ul2.appendChild(item2);
      if (top && top.parentNode) {
        while (top.firstChild) item2.lastChild.appendChild(top.firstChild);
        top.parentNode.replaceChild(ul2, top);
      } else bodyEl.appendChild(ul2);
      if (!item2.lastChild.firstChild) item2.lastChild.appendChild(el('br'));
      caretIn(item2.lastChild, true);
    }
    changed();
  }
  function indent(delta) {
    var r = range(), li = closestIn(r, 'li');
    if (!li) return;
    var list = li.parentNode, task = list.getAttribute('data-type') === 'taskList', saved = r.cloneRange();
    if (delta > 0) {
      var prev = li.previousElementSibling;
      if (!prev || prev.nodeName !== 'LI') return;
      var box = task ? prev.lastChild : prev, sub = box.lastElementChild;
      if (!sub || sub.nodeName !== list.nodeName || sub.getAttribute('data-type') !== list.getAttribute('data-type')) {
        sub = box.appendChild(el(list.nodeName.toLowerCase()));
        if (task) sub.setAttribute('data-type', 'taskList');
      }
      sub.appendChild(li);
    } else {
      var outer = list.parentNode.closest('li');
      if (!outer || !bodyEl.contains(outer)) return;
      var rest = [];
      for (var n = li.nextElementSibling; n; n = n.nextElementSibling) rest.push(n);
      if (rest.length) {
        var tail = el(list.nodeName.toLowerCase());
        if (task) tail.setAttribute('data-type', 'taskList');
        rest.forEach(function (x) { tail.appendChild(x); });
        (task ? li.lastChild : li).appendChild(tail);
      }
      outer.parentNode.insertBefore(li, outer.nextSibling);
      if (!list.children.length) list.remove();
    }
    var sel = window.getSelection();
    sel.removeAllRanges();
    sel.addRange(saved);
    changed();
  }
  function insertTable() {
    var table = el('table'), tbody = table.appendChild(el('tbody'));
    for (var i = 0; i < 2; i++) {
      var tr = tbody.appendChild(el('tr'));
      for (var j = 0; j < 2; j++) tr.appendChild(el('td')).appendChild(el('p')).appendChild(el('br'));
    }
    insertBlock(table);
    caretIn(table.querySelector('p'), false);
    changed();
  }
  var COMMANDS = {
    bold: function () { exec('bold'); }, italic: function () { exec('italic'); },
    underline: function () { exec('underline'); }, strike: function () { exec('strikeThrough'); },
    code: toggleCode,
    heading1: function () { block('h1'); }, heading2: function () { block('h2'); }, heading3: function () { block('h3'); },
    paragraph: function () { block('p'); }, quote: function () { block('blockquote'); }, codeBlock: function () { block('pre'); },
    bulletList: function () { exec('insertUnorderedList'); }, orderedList: function () { exec('insertOrderedList'); },
    taskList: taskList, table: insertTable, noteLink: openPicker,
  };
  function command(cmd) {
    if (!S.editable || !S.docId || typeof cmd !== 'string') return;
    if (!range()) { bodyEl.focus(); caretIn(bodyEl, true); }
    var i = cmd.indexOf(':');
    if (i > 0) color(cmd.slice(0, i) === 'highlight' ? 'highlight' : 'color', cmd.slice(i + 1));
    else if (COMMANDS[cmd]) COMMANDS[cmd]();
  }

  // ── attachments, transcripts ─────────────────────────────────────────

  function insertAttachment(m) {
    if (!S.editable || !S.docId || !m.assetUrl) return;
    var e;
    if (m.kind === 'image') e = keepAttrs(imageEl(m.assetUrl), { attrs: { src: m.assetUrl, alt: m.name || '' } });
    else {
      var a = { id: decodeURIComponent(m.assetUrl.slice(ASSET.length)), name: m.name || '' };
      e = keepAttrs(fileEl(a), { attrs: a });
    }
    insertBlock(e);
    changed();
  }
  function clock(ms) {
    var s = Math.floor(ms / 1000), h = Math.floor(s / 3600), two = function (n) { return (n < 10 ? '0' : '') + n; };
    return (h > 0 ? h + ':' : '') + two(Math.floor((s % 3600) / 60)) + ':' + two(s % 60);
  }
  function sentenceNode(m) {
    var content = [], label = m.speaker && m.speaker.label ? String(m.speaker.label).trim() : '', text = (m.text || '').trim();
    var link = function (href) { return [{ type: 'link', attrs: { href: href } }]; };
    if (label) {
      content.push({ type: 'text', text: label, marks: link('memost-audio://' + m.attachmentId + '/speaker/' + m.speaker.n) });
      content.push({ type: 'text', text: ' ' });
    }
    if (text) content.push({ type: 'text', text: text }, { type: 'text', text: ' ' });
    var sec = function (ms) { return (Math.round(ms / 10) / 100).toFixed(2); };
    content.push({
      type: 'text', text: clock(m.startMs) + '\u2013' + clock(m.endMs),
      marks: link('memost-audio://' + m.attachmentId + '?t=' + sec(m.startMs) + '-' + sec(m.endMs)),
    });
    return { type: 'paragraph', content: content };
  }
  function transcriptPlace(e) {
    var at = S.tr.at;
    if (at && at.parentNode === bodyEl) bodyEl.insertBefore(e, at.nextSibling);
    else bodyEl.appendChild(e);
    S.tr.at = e;
    changed();
  }
  function transcriptOk(m) {
    var ok = m.docId === S.docId && S.editable && (m.type === 'transcriptBegin' || (S.tr && S.tr.session === m.session));
    if (!ok) post({ type: 'transcriptRejected', docId: m.docId, session: m.session });
    return ok;
  }

  // ── note links picker, find bar ──────────────────────────────────────

  var picker = $('picker'), pickerText = $('pickerText'), pickerList = $('pickerList'), pickRange = null, pickTimer = 0;
  function openPicker() {
    pickRange = range();
    picker.hidden = false;
    pickerText.value = '';
    searchDocs();
    pickerText.focus();
  }
  function closePicker() { picker.hidden = true; pickerList.textContent = ''; }
  function searchDocs() {
    var q = pickerText.value.trim();
    var done = function (m) {
      pickerList.textContent = '';
      (m.docs || []).forEach(function (d) {
        if (d[''] === S.docId) return;
        var li = pickerList.appendChild(el('li', null, d.title || t('editor.untitled')));
        li.onclick = function () { insertNoteLink(d[''], d.title || t('editor.untitled')); };
      });
    };
    if (q) request('searchDocuments', { query: q }, done);
    else request('listDocuments', { folderId: null }, done);
  }
  function insertNoteLink(id, title) {
    closePicker();
    bodyEl.focus();
    var r = pickRange && bodyEl.contains(pickRange.startContainer) ? pickRange : null;
    if (!r) { caretIn(bodyEl, true); r = range(); }
    r.deleteContents();
    var a = noteLinkEl(el('a', null, title), id), space = document.createTextNode(' ');
    r.insertNode(space);
    r.insertNode(a);
    caretIn(space, true);
    changed();
  }
  pickerText.addEventListener('input', function () { clearTimeout(pickTimer); pickTimer = setTimeout(searchDocs, 200); });
  pickerText.addEventListener('keydown', function (e) { if (e.key === 'Escape') closePicker(); });

  var findBar = $('find'), findText = $('findText');
  function openFind() {
    findBar.hidden = false;
    findText.placeholder = t('menu.find_in_note');
    findText.focus();
    post({ type: 'findBarOpen', open: true });
  }
  function findNext() { if (findText.value && window.find) window.find(findText.value, false, false, true); }
  function closeFind() {
    if (findBar.hidden) return;
    findBar.hidden = true;
    post({ type: 'findBarOpen', open: false });
  }
  findText.addEventListener('keydown', function (e) {
    if (e.key === 'Enter') { e.preventDefault(); findNext(); }
    if (e.key === 'Escape') closeFind();
  });
  $('findNext').onclick = findNext;
  $('findClose').onclick = closeFind;

  // ── note view state ──────────────────────────────────────────────────

  function setEditable(on) {
    S.editable = !!on;
    titleEl.contentEditable = bodyEl.contentEditable = String(S.editable);
    tagsEl.readOnly = !S.editable;
    each(bodyEl.querySelectorAll('input[type=checkbox]'), function (b) { b.disabled = !S.editable; });
  }
  function showNote(on) { $('note').hidden = !on; }
  function setProps(m) {
    if (m.docId !== S.docId) return;
    if (!S.titleDirty && titleEl.textContent !== (m.title || '')) titleEl.textContent = m.title || '';
    var p = isObj(m.properties) ? m.properties : {};
    var tags = Array.isArray(p.word_tags) ? p.word_tags : [];
    if (document.activeElement !== tagsEl) tagsEl.value = tags.map(function (x) { return '#' + x; }).join(' ');
    var cover = $('cover'), src = typeof p.cover_image === 'string' ? p.cover_image : '';
    cover.hidden = !src;
    if (src) cover.src = src.indexOf('://') > 0 ? src : ASSET + encodeURIComponent(src);
    $('daily').hidden = !m.isDaily;
    var after = m.tagLinePosition !== 'after_title';
    metaEl.classList.toggle('after-body', after);
    $('note').insertBefore(metaEl, after ? null : titleEl.nextSibling);
  }
  function tagsChanged() {
    if (!S.docId) return;
    var tags = tagsEl.value.split(/[\s,]+/).map(function (x) { return x.replace(/^#+/, ''); }).filter(Boolean);
    post({ type: 'wordTagsChanged', docId: S.docId, tags: tags });
  }
  function clearNote() {
    flushAll();
    S.docId = null;
    S.rev = null;
    S.tr = null;
    titleEl.textContent = '';
    bodyEl.textContent = '';
    bodyEl.classList.remove('pending');
  }

  // ── pages: #graph, #dashboard, #database:<id> ────────────────────────

  var pageEl = $('page'), route = location.hash.slice(1);
  function docLink(e, id) {
    e.setAttribute('data-doc-id', id);
    e.onclick = function () { post({ type: 'openNoteLink', docId: id }); };
    return e;
  }
  function view(v) {
    if (Array.isArray(v)) {
      if (v.length && v.every(isObj)) return table(v);
      var ul = el('ul');
      v.forEach(function (x) { ul.appendChild(el('li')).appendChild(view(x)); });
      return ul;
    }
    if (isObj(v)) {
      var dl = el('dl');
      Object.keys(v).forEach(function (k) { dl.appendChild(el('dt', null, k)); dl.appendChild(el('dd')).appendChild(view(v[k])); });
      return dl;
    }
    return document.createTextNode(v == null ? '' : String(v));
  }
  function table(rows) {
    var keys = [], tb = el('table'), head = tb.appendChild(el('tr'));
    rows.forEach(function (r) { Object.keys(r).forEach(function (k) { if (k && keys.indexOf(k) < 0) keys.push(k); }); });
    keys.forEach(function (k) { head.appendChild(el('th', null, k)); });
    rows.forEach(function (r) {
      var tr = tb.appendChild(el('tr'));
      if (typeof r[''] === 'string') docLink(tr, r['']);
      keys.forEach(function (k) { tr.appendChild(el('td')).appendChild(view(r[k])); });
    });
    return tb;
  }
  function loadGraph() {
    request('getGraph', {}, function (m) {
      var nodes = m.nodes || [], edges = m.edges || [], byId = {}, ul = el('ul');
      nodes.forEach(function (n) { byId[n['']] = n; });
      nodes.forEach(function (n) {
        var li = ul.appendChild(el('li'));
        docLink(li.appendChild(el('a', null, n.title || t('editor.untitled'))), n['']);
        if (n.kind) li.appendChild(el('span', 'kind', n.kind));
        var out = edges.filter(function (e) { return e.src_id === n['']; });
        if (!out.length) return;
        var sub = li.appendChild(el('ul'));
        out.forEach(function (e) {
          var d = byId[e.dst_id];
          docLink(sub.appendChild(el('li')).appendChild(el('a', null, d ? d.title || t('editor.untitled') : e.dst_id)), e.dst_id);
        });
      });
      pageEl.textContent = '';
      pageEl.appendChild(ul);
    });
  }
  function findSpecs(v, out) {
    if (Array.isArray(v)) v.forEach(function (x) { findSpecs(x, out); });
    else if (isObj(v)) {
      if (v.spec != null) out.push(v);
      else Object.keys(v).forEach(function (k) { findSpecs(v[k], out); });
    }
    return out;
  }
  function loadDashboard() {
    request('dashboardGet', {}, function (m) {
      var data = parse(m.payload);
      pageEl.textContent = '';
      if (data == null) return;
      pageEl.appendChild(view(data));
      findSpecs(data, []).forEach(function (w) {
        var box = pageEl.appendChild(el('div'));
        var spec = typeof w.spec === 'string' ? w.spec : JSON.stringify(w.spec);
        request('dashboardQuery', { spec: spec, edges: [], days: [] }, function (r) { box.appendChild(view(parse(r.payload))); });
      });
    });
  }
  function loadDatabase() {
    var id = decodeURIComponent(route.slice('database:'.length));
    request('databaseGet', { databaseId: id }, function (m) {
      pageEl.textContent = '';
      var add = pageEl.appendChild(el('button', null, '+'));
      add.onclick = function () { request('databaseCreateRow', { databaseId: id }, loadDatabase); };
      if (isObj(m.payload) && m.payload.pending) add.disabled = true;
      else if (m.payload != null) pageEl.appendChild(view(m.payload));
    });
  }
  function loadPage() {
    if (route === 'graph') loadGraph();
    else if (route === 'dashboard') loadDashboard();
    else if (route.indexOf('database:') === 0) loadDatabase();
  }

  // ── native → page ────────────────────────────────────────────────────

  var H = {
    setTheme: function (m) { $('theme').textContent = m.css || ''; },
    setLocale: function (m) {
      S.strings = isObj(m.strings) ? m.strings : {};
      if (m.tag) document.documentElement.lang = m.tag;
      titleEl.setAttribute('data-placeholder', t('editor.untitled'));
    },
    setBodyFocusReport: function (m) { S.focusReport = !!m.enabled; },
    openDoc: function (m) {
      flushAll();
      S.docId = m.docId;
      S.rev = m[''] != null ? m[''] : null;
      S.tr = null;
      S.dirty = S.titleDirty = false;
      bodyEl.classList.remove('pending');
      titleEl.textContent = '';
      renderDoc(parse(m.content));
      setEditable(S.editable);
      closeFind();
      showNote(true);
      window.scrollTo(0, 0);
    },
    clearDoc: function () { clearNote(); showNote(false); },
    notePending: function () {
      if (S.docId) return;
      bodyEl.textContent = '';
      bodyEl.classList.add('pending');
      showNote(true);
    },
    setEditable: function (m) { setEditable(m.editable); },
    focusTitle: function () { titleEl.focus(); caretIn(titleEl, true); },
    focus: function () { bodyEl.focus(); if (!range()) caretIn(bodyEl, true); },
    findInNote: openFind,
    revealAttachment: function (m) {
      var hit = null;
      each(bodyEl.querySelectorAll('[data-attrs]'), function (e) {
        if (!hit && e.getAttribute('data-attrs').indexOf(m.attachmentId) >= 0) hit = e;
      });
      if (hit) hit.scrollIntoView({ block: 'center' });
    },
    setDocProperties: setProps,
    setPresence: function (m) {
      $('presence').textContent = (m.editors || []).map(function (e) { return e.name; }).join(', ');
    },
    databasesChanged: function () { if (route.indexOf('database:') === 0) loadDatabase(); },
    dashboardChanged: function () { if (route === 'dashboard') loadDashboard(); },
    insertAttachment: insertAttachment,
    indent: function (m) { if (S.editable) indent(m.delta); },
    keyboardBar: function (m) { command(m.command); },
    flushEdits: function (m) { flushAll(); post({ type: 'editsFlushed', requestId: m.requestId }); },
    transcriptBegin: function (m) {
      if (!transcriptOk(m)) return;
      S.tr = { session: m.session, at: topBlock(range()), said: [] };
      if (isObj(m.file) && Object.keys(m.file).length) transcriptPlace(keepAttrs(fileEl(m.file), { attrs: m.file }));
    },
    transcriptSentence: function (m) {
      if (!transcriptOk(m)) return;
      var e = renderBlock(sentenceNode(m));
      S.tr.said.push({ e: e, startMs: m.startMs, endMs: m.endMs });
      transcriptPlace(e);
    },
    // The speaker links of the sentences placed in this session within a change's span take its new speaker.
    transcriptSpeakers: function (m) {
      if (m.docId !== S.docId || !S.tr || S.tr.session !== m.session) return;
      var pre = 'memost-audio://' + m.attachmentId + '/speaker/';
      (m.changes || []).forEach(function (c) {
        S.tr.said.forEach(function (s) {
          var a = s.startMs >= c.startMs && s.endMs <= c.endMs && s.e.querySelector('a[href="' + pre + c.from + '"]');
          if (a) { a.setAttribute('href', pre + c.to); a.textContent = c.label; }
        });
      });
      changed();
    },
    transcriptEnd: function (m) { if (S.tr && S.tr.session === m.session) { S.tr = null; flushBody(); } },
  };

  window.memostEditorReceive = function (raw) {
    var m = parse(raw);
    if (!isObj(m)) return;
    if (H[m.type]) H[m.type](m);
    else if (m.requestId != null && S.waits[m.requestId]) {
      var cb = S.waits[m.requestId];
      delete S.waits[m.requestId];
      cb(m);
    }
  };

  // ── page events ──────────────────────────────────────────────────────

  document.execCommand('defaultParagraphSeparator', false, 'p');
  bodyEl.addEventListener('input', changed);
  bodyEl.addEventListener('change', function (e) {
    var li = e.target.type === 'checkbox' && e.target.closest('li');
    if (li) { li.setAttribute('data-checked', String(e.target.checked)); changed(); }
  });
  bodyEl.addEventListener('click', function (e) {
    var img = e.target.closest('.vault-image img');
    if (img) { post({ type: 'openExternalLink', url: img.getAttribute('src') }); return; }
    var a = e.target.closest('a');
    if (!a || !bodyEl.contains(a)) return;
    e.preventDefault();
    var href = a.getAttribute('href') || '';
    if (a.classList.contains('note-link')) post({ type: 'openNoteLink', docId: a.getAttribute('data-doc-id') });
    else if (href && !/^memost-audio:/i.test(href)) post({ type: 'openExternalLink', url: href });
  });
  bodyEl.addEventListener('keydown', function (e) {
    if (e.key !== 'Enter' || e.shiftKey || e.isComposing) return;
    var r = range();
    if (closestIn(r, 'pre')) { e.preventDefault(); exec('insertText', '\n'); return; }
    var li = closestIn(r, 'li');
    if (!li || li.parentNode.getAttribute('data-type') !== 'taskList') return;
    // The browser would split the paragraph inside the item; a task list wants a new item.
    e.preventDefault();
    var div = li.lastChild, list = li.parentNode;
    if (!div.textContent.replace(/\u200b/g, '').trim()) {
      var p = el('p');
      p.appendChild(el('br'));
      var outer = list.parentNode.closest('li');
      if (outer && bodyEl.contains(outer)) {
        outer.parentNode.insertBefore(li, outer.nextSibling);
        caretIn(li.lastChild, true);
      } else {
        list.parentNode.insertBefore(p, list.nextSibling);
        li.remove();
        caretIn(p, false);
      }
      if (!list.children.length) list.remove();
    } else {
      r.deleteContents();
      var tail = document.createRange();
      tail.setStart(r.endContainer, r.endOffset);
      tail.setEnd(div, div.childNodes.length);
      var item = taskItem(false);
      item.lastChild.appendChild(tail.extractContents());
      if (!item.lastChild.textContent) { item.lastChild.textContent = ''; item.lastChild.appendChild(el('br')); }
      if (!div.textContent) div.appendChild(el('br'));
      li.parentNode.insertBefore(item, li.nextSibling);
      caretIn(item.lastChild, false);
    }
    changed();
  });
  bodyEl.addEventListener('focusin', function () { if (S.focusReport) post({ type: 'bodyFocus', focused: true }); });
  bodyEl.addEventListener('focusout', function () { if (S.focusReport) post({ type: 'bodyFocus', focused: false }); });
  titleEl.addEventListener('input', function () {
    if (!S.docId) return;
    S.titleDirty = true;
    clearTimeout(S.titleTimer);
    S.titleTimer = setTimeout(flushTitle, 500);
  });
  titleEl.addEventListener('keydown', function (e) {
    if (e.key !== 'Enter' || e.isComposing) return;
    e.preventDefault();
    flushTitle();
    bodyEl.focus();
    caretIn(bodyEl.firstChild || bodyEl, false);
  });
  titleEl.addEventListener('paste', function (e) {
    e.preventDefault();
    exec('insertText', (e.clipboardData.getData('text/plain') || '').replace(/\s*\n\s*/g, ' '));
  });
  titleEl.addEventListener('blur', flushTitle);
  tagsEl.addEventListener('change', tagsChanged);
  $('daily').onclick = function () { post({ type: 'pickDailyDate', docId: S.docId }); };
  $('cover').onerror = function () { this.hidden = true; };
  window.addEventListener('pagehide', flushAll);

  if (route) pageEl.hidden = false;
  post({ type: 'ready' });
  loadPage();
})();
