/*
 * F10 pages: the app calls setServiceInfo(info) (or setServiceInfo<page>(info)) with
 * {code, name, market, url}; each page names in F10_KINDS the F10 data it shows, read from
 * url + /api/news/f10/<kind>/<code>.json, and F10_TITLES the heading of each.
 */
var F10_NAMES = {
	gsmc: '公司名称', ssrq: '上市日期', fxjg: '发行价格', fxsl: '发行数量', ssdq: '所属地区', sshy: '所属行业', zyyw: '主营业务',
	ywmc: '业务名称', ywsr: '收入占比', fhnd: '分红年度', fhfa: '分红方案', cqrq: '除权日期',
	zgb: '总股本', ltag: '流通A股', gdrs: '股东人数', rjcg: '人均持股', gdmc: '股东名称', zgbbl: '占总股本比例', cgbd: '持股变动',
	jjmc: '基金名称', zgbl: '占股比例',
	mgsy: '每股收益', yysr: '营业收入', zysrzzl: '主营收入增长率', yylr: '营业利润', tzsy: '投资收益', jlr: '净利润',
	mgjzc: '每股净资产', jzcsyl: '净资产收益率', zczj: '资产总计', fzzj: '负债总计', gdqy: '股东权益', mgxjl: '每股现金流',
	jyxjlje: '经营现金流净额', tzxjlje: '投资现金流净额', czxjlje: '筹资现金流净额'
};

function f10Text(s) {
	return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}

/** A table of an object (name, value) or of a list of objects (a row each). */
function f10Table(data) {
	var html = '<table>';
	if (data instanceof Array) {
		for (var i = 0; i < data.length; i++) {
			html += '<tr>';
			for (var k in data[i]) {
				html += '<td>' + f10Text(data[i][k]) + '</td>';
			}
			html += '</tr>';
		}
	} else if (typeof data == 'object') {
		for (var k in data) {
			var v = data[k];
			html += '<tr><th>' + f10Text(F10_NAMES[k] || k) + '</th><td>'
					+ (typeof v == 'object' ? f10Table(v) : f10Text(v)) + '</td></tr>';
		}
	}
	return html + '</table>';
}

function setServiceInfo(info) {
	if (typeof info == 'string') {
		info = JSON.parse(info);
	}
	document.getElementById('stock').innerHTML = f10Text(info.name + ' (' + info.code + ')');
	var content = document.getElementById('content');
	content.innerHTML = '';
	F10_KINDS.forEach(function(kind, i) {
		var section = document.createElement('div');
		section.innerHTML = '<h4>' + f10Text(F10_TITLES[i]) + '</h4><p>加载中…</p>';
		content.appendChild(section);
		var xhr = new XMLHttpRequest();
		xhr.open('GET', info.url + '/api/news/f10/' + kind + '/' + encodeURIComponent(info.code) + '.json');
		xhr.onload = function() {
			var a = JSON.parse(xhr.responseText);
			section.lastChild.outerHTML = a.errcode == 0 ? f10Table(a.news) : '<p>暂无数据</p>';
		};
		xhr.onerror = function() {
			section.lastChild.innerHTML = '暂无数据';
		};
		xhr.send();
	});
}

function setF10Theme(day) {
	document.body.className = day == '1' ? '' : 'night';
}

window['setServiceInfo' + location.pathname.replace(/^.*\//, '').replace(/\.html$/, '')] = setServiceInfo;
