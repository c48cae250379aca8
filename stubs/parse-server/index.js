// Local stand-in for the app's hosted Parse backend: parse-server on PostgreSQL/PostGIS, cloud code in cloud/main.js.
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer, FileSystemAdapter } = require('parse-server');
const { LocalPushAdapter } = require('./push');

const port = Number(process.env.PORT || 1337);
// No messaging service here: pushes queue for the installations' device tokens, which the app fetches from /fcm.
const pushAdapter = new LocalPushAdapter();
const config = {
  databaseURI: process.env.DATABASE_URI || 'postgres://carmeets:carmeets@localhost:5432/carmeets',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  appId: process.env.APP_ID || 'carmeets',
  masterKey: process.env.MASTER_KEY || 'carmeets-master',
  serverURL: `http://localhost:${port}/parse`,
  publicServerURL: `http://localhost:${port}/parse`,
  filesAdapter: new FileSystemAdapter(), // uploads land in ./files (the working directory)
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  encodeParseObjectInCloudFunction: true,
  directAccess: true,
  masterKeyIps: ['127.0.0.1', '::1', '::ffff:127.0.0.1'],
  logLevel: process.env.LOG_LEVEL || 'info',
  appName: 'CarMeets',
  push: { adapter: pushAdapter },
  // No mail server here: password-reset and verification mails are written to ./outbox, one file each.
  emailAdapter: {
    sendMail: async ({ to, subject, text }) => {
      await fs.promises.mkdir(path.join(__dirname, 'outbox'), { recursive: true });
      await fs.promises.writeFile(path.join(__dirname, 'outbox', `${Date.now()}-${to}.txt`), `To: ${to}\nSubject: ${subject}\n\n${text}\n`);
    },
  },
};

// Loads config.json as the Parse Config the app reads (ParseConfig -> CMConfig.update). TROPHY_EMBLEMS
// entries name an Emblems row, made here when missing, whose id the trophy screen claims.
async function loadConfig() {
  const { params } = JSON.parse(fs.readFileSync(path.join(__dirname, 'config.json'), 'utf8'));
  for (const e of params.TROPHY_EMBLEMS || []) {
    let row = await new Parse.Query('Emblems').equalTo('name', e.emblem).first({ useMasterKey: true });
    if (!row) row = await new Parse.Object('Emblems').save({ name: e.emblem, color: e.color }, { useMasterKey: true });
    e.emblemId = row.id;
  }
  await Parse.Config.save(params);
}

// The vehicle filter strip always starts with the preset filters (Filter rows with default=true).
async function seedPresetFilters() {
  if (await new Parse.Query('Filter').equalTo('default', true).count({ useMasterKey: true })) return;
  for (const [name, sort] of [['Hottest', 'hottest'], ['Recent', 'recent'], ['Random', 'random']]) {
    await new Parse.Object('Filter').save({ name, sort, default: true, show_follower_count: true }, { useMasterKey: true });
  }
}

(async () => {
  const server = new ParseServer(config);
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.use('/fcm', pushAdapter.router);
  // The app's other addresses (its *_url strings), each served by a stand-in module of its own.
  app.use('/s3', require('./s3').router);
  app.use('/article', require('./pages').article);
  app.use('/scrap', require('./pages').events);
  app.use('/carmodda', require('./carmodda').router);
  app.use('/verify_membership', require('./membership').router);
  await new Promise((resolve) => app.listen(port, 'localhost', resolve));
  await require('./cloud/main.js').ensureSchema();
  await loadConfig();
  await seedPresetFilters();
  console.log(`parse-server ready on http://localhost:${port}/parse`);
})().catch((e) => {
  console.error(e);
  process.exit(1);
});
