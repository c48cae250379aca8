// Stand-in for the two page readers the app calls, which can't be had here: the article detector
// (article_server_url: POST {url} answers {title, imageLink}, PostActivity / EditPostActivity) and the event importer
// (event_scraper_url: GET ?url= answers the fields EditEventActivity.parseFbEvent reads). Each fetches the page at the
// url it is given and reads it: the article's Open Graph title and image (else its <title>), the event's schema.org
// Event (JSON-LD). A page that can't be fetched or holds no such data is refused with an error status.
const express = require('express');

const ENTITIES = { amp: '&', lt: '<', gt: '>', quot: '"', apos: "'", nbsp: ' ' };
const text = (s) => String(s == null ? '' : s)
  .replace(/&(#x[0-9a-f]+|#\d+|\w+);/gi, (m, e) => (e[0] === '#'
    ? String.fromCodePoint(e[1].toLowerCase() === 'x' ? parseInt(e.slice(2), 16) : +e.slice(1))
    : ENTITIES[e.toLowerCase()] ?? m))
  .replace(/\s+/g, ' ').trim();

class Refused extends Error {}
class SignInWall extends Refused {}

async function page(url) {
  let res;
  try {
    res = await fetch(new URL(url), { redirect: 'follow', headers: { accept: 'text/html' } });
  } catch (e) {
    throw new Refused(`Can't fetch ${url}: ${e.cause ? e.cause.message : e.message}`);
  }
  if (res.status === 401 || res.status === 403) throw new SignInWall(`${url} shows only to signed-in readers`);
  if (!res.ok) throw new Refused(`${url} answered ${res.status}`);
  if (!/html/i.test(res.headers.get('content-type') || '')) throw new Refused(`${url} is not a web page`);
  return { html: await res.text(), base: res.url };
}

// The page's <meta> values by property or name (og:title, twitter:image, ...).
function metas(html) {
  const found = {};
  for (const [, attrs] of html.matchAll(/<meta\b([^>]*)>/gi)) {
    const a = {};
    for (const [, k, , d, s, b] of attrs.matchAll(/([\w:-]+)\s*=\s*("([^"]*)"|'([^']*)'|([^\s"'>]+))/g)) a[k.toLowerCase()] = d ?? s ?? b;
    const key = (a.property || a.name || '').toLowerCase();
    if (key && a.content != null && !(key in found)) found[key] = text(a.content);
  }
  return found;
}

const absolute = (link, base) => (link ? new URL(link, base).href : '');

async function article(url) {
  const { html, base } = await page(url);
  const m = metas(html);
  const titleTag = html.match(/<title[^>]*>([\s\S]*?)<\/title>/i);
  const title = m['og:title'] || m['twitter:title'] || (titleTag ? text(titleTag[1]) : '');
  if (!title) throw new Refused(`${url} has no title`);
  return { title, imageLink: absolute(m['og:image'] || m['twitter:image'], base) };
}

// The first schema.org Event in the page's JSON-LD blocks (alone, in a list or in an @graph).
function eventOf(html) {
  const all = [];
  const walk = (v) => {
    if (Array.isArray(v)) v.forEach(walk);
    else if (v && typeof v === 'object') { all.push(v); if (v['@graph']) walk(v['@graph']); }
  };
  for (const [, json] of html.matchAll(/<script[^>]*application\/ld\+json[^>]*>([\s\S]*?)<\/script>/gi)) {
    try { walk(JSON.parse(json)); } catch (e) { /* a block that isn't JSON holds no event */ }
  }
  return all.find((o) => [].concat(o['@type']).some((t) => /Event$/.test(String(t))));
}

const first = (v) => (Array.isArray(v) ? v[0] : v);
const urlOf = (v) => { v = first(v); return typeof v === 'string' ? v : (v && (v.url || v.contentUrl)) || ''; };
const time = (v) => (v && !isNaN(Date.parse(v)) ? String(Date.parse(v)) : undefined);

function venueOf(location) {
  const place = first(location);
  if (!place || typeof place === 'string') return text(place);
  const a = place.address;
  const address = typeof a === 'string' ? a
    : a && ['streetAddress', 'addressLocality', 'addressRegion', 'postalCode', 'addressCountry'].map((k) => first(a[k]))
      .map((v) => (v && typeof v === 'object' ? v.name : v)).filter(Boolean).join(', ');
  return [place.name, address].map(text).filter(Boolean).join(', ');
}

// A page that anyone can read shows a public event; one that asks its reader to sign in, a private one.
async function importEvent(url) {
  let html, base;
  try {
    ({ html, base } = await page(url));
  } catch (e) {
    if (e instanceof SignInWall) return { eventType: 'private' };
    throw e;
  }
  const e = eventOf(html);
  if (!e || !e.name || !time(e.startDate)) throw new Refused(`${url} shows no event with a name and a start`);
  return {
    title: text(e.name),
    description: text(e.description),
    coverImage: absolute(urlOf(e.image), base),
    venue: venueOf(e.location),
    startTime: time(e.startDate),
    endTime: time(e.endDate),
    eventType: 'public',
  };
}

const answer = (read) => async (req, res) => {
  const url = (req.body && req.body.url) || req.query.url;
  if (!url) return res.status(400).json({ error: 'url is required' });
  try {
    res.json(await read(String(url)));
  } catch (e) {
    res.status(e instanceof Refused || e instanceof TypeError ? 422 : 500).json({ error: e.message });
  }
};

module.exports = {
  article: express.Router().post('/', express.json(), answer(article)),
  events: express.Router().get('/', answer(importEvent)),
};
