// Stand-in for Google's messaging service (FCM), which can't be had here. parse-server's own push (index.js:
// `push: { adapter }`) hands each push to send() with the installations it selected; send() queues the push, shaped as
// FCM carries a Parse push ({push_id, time, data}), for each installation's device token. The app's messaging stand-in
// (stubs/java/com/google/firebase/messaging/LocalMessaging.java) fetches its token's pushes from GET /fcm/<token>.
const express = require('express');

const KEEP = 100; // pushes kept per token until fetched
const LONGEST_WAIT_MS = 25000; // a fetch finding no push waits this long at most for one (?wait=ms)

class LocalPushAdapter {
  constructor() {
    this.queues = new Map(); // device token -> { pushes: [{seq, push_id, time, data}], waiting: Set of callbacks }
    this.seq = Date.now(); // rises across restarts too, so a client's ?after from an earlier run acknowledges nothing new
    this.router = express.Router();
    this.router.get('/:token', (req, res) => this.fetch(req, res));
  }

  getValidPushTypes() {
    return ['android'];
  }

  queue(token) {
    if (!this.queues.has(token)) this.queues.set(token, { pushes: [], waiting: new Set() });
    return this.queues.get(token);
  }

  async send(body, installations, pushStatusId) {
    const time = new Date().toISOString();
    const data = JSON.stringify(body.data || {});
    return installations.map((installation) => {
      const q = this.queue(installation.deviceToken);
      q.pushes.push({ seq: ++this.seq, push_id: pushStatusId, time, data });
      q.pushes.splice(0, q.pushes.length - KEEP);
      for (const wake of [...q.waiting]) wake();
      return { device: { deviceToken: installation.deviceToken, deviceType: installation.deviceType }, transmitted: true };
    });
  }

  // Answers the pushes queued for the token after seq ?after (those up to it were received and are dropped),
  // waiting up to ?wait ms for one when there are none.
  fetch(req, res) {
    const token = req.params.token;
    const q = this.queue(token);
    const after = Number(req.query.after) || 0;
    q.pushes = q.pushes.filter((p) => p.seq > after);
    const answer = () => {
      clearTimeout(timer);
      q.waiting.delete(answer);
      if (!q.pushes.length && !q.waiting.size && this.queues.get(token) === q) this.queues.delete(token);
      if (!res.headersSent) res.json(q.pushes);
    };
    const timer = setTimeout(answer, q.pushes.length ? 0 : Math.min(Number(req.query.wait) || 0, LONGEST_WAIT_MS));
    q.waiting.add(answer);
    res.on('close', answer);
  }
}

module.exports = { LocalPushAdapter };
