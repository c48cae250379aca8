// Stand-in for the marketplace website (carmodda_server_url), which can't be had here: the page of a vehicle for sale
// at marketplace/<vehicle id>, which MarketPlaceVehicleWebActivity shows. The page is made from the Vehicles row as
// the listing holds it (name, price, mileage, photos, videos, description) and names the seller with a link to
// web_server_url + u/<user id>, which the screen opens as the seller's profile.
const express = require('express');

const esc = (s) => String(s == null ? '' : s).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);
const group = (n) => Math.round(n).toString().replace(/\B(?=(\d{3})+(?!\d))/g, ',');

// As the market list shows it (MarketPlaceListAdapter): "$12,500", "EUR 12,500", or no price at all.
function price(v) {
  const amount = v.get('price') || 0;
  if (!amount) return 'Contact Seller';
  const currency = (v.get('currency') || 'USD').replace(/"/g, '');
  return (currency === 'USD' ? '$' : `${currency} `) + group(amount);
}

// As util/Vehicle names it: "2015 Honda Civic Si" (its title column holds the title status, e.g. "Clean").
function name(v) {
  const [year, make, model, trim] = ['year', 'make', 'model', 'trim'].map((k) => v.get(k));
  return [year || 0, make, model, trim].filter((p) => p != null && p !== '').join(' ');
}

function listing(v) {
  const owner = v.get('owner');
  const photos = [v.get('image') && v.get('image').url(), ...(v.get('market_images') || []),
    ...(v.get('market_cached_images') || [])].filter(Boolean);
  const mileage = v.get('mileage') > 0 ? `${group(v.get('mileage'))} ${(v.get('mileage_unit') || 'MI').toLowerCase()}` : '';
  const facts = [mileage, v.get('transmission'), v.get('exterior_color'), v.get('city')].filter(Boolean);
  return `<!doctype html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
<title>${esc(name(v))} · ${esc(price(v))}</title>
<style>body{font-family:sans-serif;margin:0;padding:16px;color:#212121}img,video{width:100%;border-radius:8px;margin:4px 0}
.price{font-size:22px;font-weight:bold;color:#2e7d32}.sold{color:#c62828;font-weight:bold}.facts{color:#616161}</style>
</head><body>
<h1>${esc(name(v))}</h1>
<p class="price">${esc(price(v))}</p>${v.get('sold') ? '\n<p class="sold">Sold</p>' : ''}
${facts.length ? `<p class="facts">${facts.map(esc).join(' · ')}</p>\n` : ''}${photos.map((p) => `<img src="${esc(p)}" alt="">`).join('\n')}
${(v.get('market_videos') || []).map((p) => `<video src="${esc(p)}" controls></video>`).join('\n')}
<p>${esc(v.get('description')).replace(/\n/g, '<br>')}</p>
${owner ? `<p>Seller: <a href="/u/${esc(owner.id)}">${esc(owner.get('name') || owner.get('handle') || 'Seller')}</a></p>\n` : ''}</body></html>
`;
}

const router = express.Router();
router.get('/marketplace/:id', async (req, res) => {
  const vehicle = await new Parse.Query('Vehicles').include('owner').get(req.params.id).catch(() => null);
  if (!vehicle || !(vehicle.get('for_sale') || vehicle.get('sold'))) return res.status(404).type('html').send('<!doctype html><p>No such listing</p>\n');
  res.type('html').send(listing(vehicle));
});

module.exports = { router };
