// Stand-in for the billing service's server side, which can't be had here: web_server_url + verify_membership, where
// CarMeetsAPI.verifyMembership sends the store's purchase data ({data, userId, type}) and a member is answered "nitro".
// No store stands behind it to confirm a purchase, so it answers as the store does for a user who hasn't paid: no
// member, whatever the data says. It keeps no keys and makes nobody a member.
const express = require('express');

const router = express.Router();
router.post('/', express.json(), async (req, res) => {
  const { data, userId } = req.body || {};
  if (!userId) return res.status(400).send('userId is required');
  const user = await new Parse.Query('_User').get(String(userId), { useMasterKey: true }).catch(() => null);
  if (!user) return res.status(404).send('No such user');
  res.status(402).send(data ? 'The store confirms no purchase in this data' : 'No purchase');
});

module.exports = { router };
