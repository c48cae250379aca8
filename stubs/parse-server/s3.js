// Stand-in for the app's S3 bucket (Amazon S3 can't be had here): the bucket's public web address, s3_url in the
// app's strings. The app's S3 client stand-in (stubs/java/com/amazonaws/services/s3/AmazonS3Client.java) stores an
// object with PUT <s3_url><key> and removes it with DELETE; anyone reads it with GET, as the app shows uploads.
// Objects are files under ./s3 (the working directory); data/ holds the data files shipped with the bucket
// (vehicle_data_s3 and post_tag_data_s3), served at <s3_url>data/<name>.
const fs = require('fs');
const path = require('path');
const express = require('express');

const objects = path.join(__dirname, 's3');
const router = express.Router();

// The file of the object named by the request's path, or null when the path leaves the bucket.
function fileOf(req) {
  const key = decodeURIComponent(req.path).replace(/^\/+/, '');
  const file = path.resolve(objects, key);
  return key && file.startsWith(objects + path.sep) ? file : null;
}

router.use('/data', express.static(path.join(__dirname, 'data')));
router.use(express.static(objects));

router.put('*', async (req, res) => {
  const file = fileOf(req);
  if (!file) return res.status(400).send('No object key');
  await fs.promises.mkdir(path.dirname(file), { recursive: true });
  const part = `${file}.${process.pid}.${Date.now()}.part`;
  req.pipe(fs.createWriteStream(part))
    .on('finish', () => fs.promises.rename(part, file).then(() => res.sendStatus(200), (e) => res.status(500).send(e.message)))
    .on('error', (e) => res.status(500).send(e.message));
});

router.delete('*', async (req, res) => {
  const file = fileOf(req);
  if (!file) return res.status(400).send('No object key');
  await fs.promises.rm(file, { force: true });
  res.sendStatus(204);
});

module.exports = { router };
