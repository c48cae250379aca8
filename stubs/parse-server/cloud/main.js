// Cloud code of the local stand-in backend: every function the app calls (api/CloudFunctions.java values and the
// literal ParseCloud calls), each computed with queries over the app's own classes, plus the counters they read.
// Paging: the app sends size and skip, where skip counts pages (DiscoveryPageFragment, LikeDialog, ...).

const fs = require('fs');
const path = require('path');

// Class names; field names follow the app's data classes (util/*.java KEY_ constants).
const C = {
  Action: 'Action', Vehicle: 'Vehicles', Event: 'Events', Club: 'Club', CM: 'ClubMembership', Like: 'Like',
  Comment: 'Comment', Mod: 'Mod', Notification: 'Notification', Thread: 'Thread', Message: 'Message',
  Attendance: 'Attendance', Block: 'Block', Tags: 'Tags', TagsTracking: 'TagsTracking', Deals: 'Deals',
  Tracking: 'TransactionTracking', Business: 'Business', Pin: 'Pin', Promotion: 'Promotion', Filter: 'Filter',
  LocationFilter: 'LocationFilter', TiresAddict: 'TiresAddict', TireSizes: 'TireSizes', Driving: 'DrivingStatus',
  Model: 'Car2DbModel', Make: 'Car2DbMake', UserStatus: 'UserStatus', Trophy: 'Trophy', Grants: 'TrophyGrants',
  Stats: 'TrophyStats', Seen: 'UserActionTracking', User: '_User',
};
// Like columns (Like.PERSON, Like.VEHICLE, ...) and the class each points at, used until the schema tells otherwise.
const LIKE_TARGETS = { person: C.User, vehicle: C.Vehicle, action: C.Action, comment: C.Comment, event: C.Event,
  mod: C.Mod, tag: C.Tags, car2dbModel: C.Model };
// The field holding each class's owner, for deleteItem.
const OWNER = { [C.Action]: 'user', [C.Vehicle]: 'owner', [C.Event]: 'host', [C.Club]: 'admin', [C.Comment]: 'user',
  [C.Mod]: 'user', [C.Deals]: 'user', [C.Business]: 'user' };
// The fields these functions filter or sort on. PostgreSQL refuses a query naming a column no row has made yet,
// so index.js adds the missing ones at start (ensureSchema); *Class is a pointer.
const SCHEMA = {
  _User: 'banned:String like_count:Number post_count:Number following_count:Number has_vehicle:Boolean ' +
    'handle:String name:String display_full_name:Boolean last_location:GeoPoint last_active:Date ' +
    'live:Boolean is_driving:Boolean profile_image:File administrator:Boolean isVerified:Boolean ' +
    'unread_notification_count:Number business:*Business bio:String phone:String tikTok:String ' +
    'youtube:String platform:String instagram:String interests:Array app_version:String ' +
    'app_version_code:String',
  Action: 'user:*_User vehicle:*Vehicles club:*Club event:*Events tags:Array photos:Array car2dbModel_ids:Array ' +
    'type:String like_count:Number comment_count:Number suspended:Boolean file:File poll:*Polls ' +
    'urls:Array edited:Boolean message:String location:GeoPoint aspect_ratio:Number blogPostTitle:String ' +
    'questionTitle:String questionTopic:String recentComments:Array blogPostContent:Array ' +
    'questionRelation:String blogPostCoverImage:String questionDescription:String ' +
    'blogPostCoverImageTint:String blogPostCoverImageAspectRatio:Number',
  Vehicles: 'owner:*_User image:File engine_sound:File sold:Boolean for_sale:Boolean transmission:String ' +
    'year:Number location:GeoPoint like_count:Number make:String model:String trim:String username:String ' +
    'description:String car2dbModel:*Car2DbModel price:Number mileage:Number title:String tags:Array ' +
    'currency:String play_count:Number mod_count:Number comment_count:Number suspended:Boolean hp:Number ' +
    'tq:Number owned:Boolean car2dbMake:*Car2DbMake car2dbTrim:*Car2DbTrim car2dbSerie:*Car2DbSerie ' +
    'market_images:Array market_videos:Array previous_owner_count:Number',
  Events: 'host:*_User club:*Club type:String reposted:Boolean start_time:Date end_time:Date location:GeoPoint ' +
    'tags:Array name:String description:String address:String comment_count:Number like_count:Number ' +
    'people_count:Number vehicle_count:Number suspended:Boolean all_day:Boolean website:String ' +
    'image_file:File',
  Club: 'admin:*_User name:String description:String categories:Array invite_only:Boolean verified:Boolean ' +
    'member_count:Number post_count:Number location:GeoPoint suspended:Boolean main_photo:File ' +
    'hide_counts:Boolean admins_only_post:Boolean',
  ClubMembership: 'user:*_User club:*Club role:String granted:Boolean',
  Like: 'user:*_User person:*_User vehicle:*Vehicles action:*Action comment:*Comment event:*Events mod:*Mod ' +
    'tag:*Tags car2dbModel:*Car2DbModel',
  Comment: 'user:*_User action:*Action vehicle:*Vehicles event:*Events reply:*Comment like_count:Number ' +
    'suspended:Boolean op:*_User message:String is_reply:Boolean',
  Mod: 'vehicle:*Vehicles user:*_User priority:Number like_count:Number hp:Number tq:Number name:String ' +
    'type:String labor:Number price:Number website:String description:String manufacturer:String ' +
    'weight_savings:Number',
  Notification: 'to:*_User user:*_User type:String vehicle:*Vehicles club:*Club event:*Events action:*Action',
  Thread: 'creator:*_User recipient:*_User unread:String archived:Array last_message:String',
  Message: 'thread:*Thread sender:*_User message:String vehicle:*Vehicles recipient:*_User message_type:String',
  Attendance: 'user:*_User event:*Events vehicle:*Vehicles did_attend:Boolean',
  Block: 'user:*_User blockedUser:*_User',
  Tags: 'tag:String count_action:Number follower_count:Number',
  TagsTracking: 'user:*_User tag:*Tags do_not_show_skip_tags:Boolean click_count:Number',
  Deals: 'user:*_User event:*Events expiration:Date title:String subtitle:String business_name:String ' +
    'category:String metadata:String link:String region:String view_count:Number claim_count:Number ' +
    'coupon_code:String',
  TransactionTracking: 'user:*_User deal:*Deals saved:Boolean type:String event:*Events action:*Action vehicle:*Vehicles ' +
    'business:*Business objectName:String objectType:String',
  Business: 'user:*_User location:GeoPoint addr1:String phone:String category:String',
  Pin: 'user:*_User club:*Club',
  Promotion: 'user:*_User promote_club:*Club promote_event:*Events sent:Boolean size:Number end_date:Date ' +
    'price_paid:String start_date:Date number_of_days:Number',
  Listing: 'user:*_User vehicle:*Vehicles type:String product_id:String price_paid:String',
  Bookmarks: 'user:*_User vehicle:*Vehicles deal:*Deals action:*Action mod:*Mod',
  Filter: 'user:*_User default:Boolean name:String sold:Boolean sort:String local:Boolean sound:Boolean ' +
    'for_sale:Boolean max_year:Number min_year:Number following:Boolean search_term:String ' +
    'transmission:String show_follower_count:Boolean',
  LocationFilter: 'user:*_User name:String location:GeoPoint',
  TiresAddict: 'car2dbMake:*Car2DbMake car2dbModel:*Car2DbModel name:String modification:String year:Number ' +
    'tires_factory:Array tires_replace:Array',
  TireSizes: 'width:Number aspect_ratio:Number rim_diameter:Number',
  DrivingStatus: 'user:*_User isDriving:Boolean driveType:String driveObjectId:String drive_endtime:Date',
  Car2DbMake: 'name:String Tier:String',
  Car2DbModel: 'name:String make_name:String vehicle_count:Number owner_count:Number car2dbMake:*Car2DbMake ' +
    'like_count:Number',
  Car2DbGeneration: 'name:String car2dbModel:*Car2DbModel year_begin:Number year_end:Number',
  Car2DbSerie: 'name:String car2dbModel:*Car2DbModel car2dbGeneration:*Car2DbGeneration',
  Car2DbTrim: 'name:String car2dbModel:*Car2DbModel car2dbSerie:*Car2DbSerie',
  LinkAction: 'vehicle:*Vehicles status:Boolean action:String',
  Subscription: 'user:*_User',
  ReceiptTracking: 'user:*_User startMembershipAt:Date',
  UserStatus: 'user:*_User referrer:*_User on_boarding_stage:Number check_omit_following_feed:Boolean ' +
    'followingFeedAt:Date unread_club_count:Number',
  Trophy: 'type:String level:Number threshold:Number first_level:Boolean trophy_sort:Number name:String ' +
    'trophy_level:Number trophy_display:String',
  TrophyGrants: 'user:*_User trophy:*Trophy',
  TrophyStats: 'user:*_User trophy_count:Number t761dc32f:Number',
  UserActionTracking: 'user:*_User action:*Action clicked:Boolean',
  ShopCart: 'user:*_User items:Array shopAccount:*ShopAccount',
  Emblems: 'name:String color:String',
  ContactMessage: 'to:*_User user:*_User email:String phone:String message:String vehicle:*Vehicles business:*Business ' +
    'last_name:String first_name:String make_an_offer:Number',
  Polls: 'user:*_User votes:Array options:Array',
  PollVote: 'poll:*Polls user:*_User option:Number',
  UserSettings: 'user:*_User theme:String distance_unit:String excluded_notifications:Array',
  ShopAccount: 'user:*_User email:String lastName:String firstName:String shopifyId:String',
  OrderActionTracking: 'type:String user:*_User cart_items:Array shopify_id:String',
  ShopOrder: 'user:*_User shopifyId:String shopAccount:*ShopAccount',
  Report: 'user:*_User title:String action:*Action hidden:Boolean description:String reportedUser:*_User',
  DispatchMessage: 'type:String user:*_User message:String in_drive:Boolean location:GeoPoint',
  SearchItem: 'term:String type:String user:*_User item_id:String',
  NotificationSubscriptions: 'tag:*Tags type:String user:*_User person:*_User turn_on:Boolean club:*Club car2dbModel:*Car2DbModel',
};

async function ensureSchema() {
  const existing = new Map((await Parse.Schema.all()).map((s) => [s.className, s.fields]));
  for (const [cls, spec] of Object.entries(SCHEMA)) {
    const have = existing.get(cls) || {};
    const schema = new Parse.Schema(cls);
    const missing = spec.split(' ').map((f) => f.split(':')).filter(([name]) => !have[name]);
    for (const [name, type] of missing) type[0] === '*' ? schema.addPointer(name, type.slice(1)) : schema.addField(name, type);
    if (missing.length) await (existing.has(cls) ? schema.update() : schema.save());
  }
}
module.exports = { ensureSchema };

const VERIFICATION_PASS = process.env.VERIFICATION_PASS || 'carmeets-verify';
const NEARBY_MILES = 100;
const MIN_NEW_FOLLOWING_POSTS = 10;
const RECENT_COMMENTS = 3;
const M = { useMasterKey: true };
const ACTION_INCLUDES = ['user', 'user.emblem', 'vehicle', 'club', 'event', 'event.host', 'poll'];

const Q = (cls) => new Parse.Query(cls);
const ptr = (className, objectId) => Parse.Object.fromJSON({ __type: 'Pointer', className, objectId });
const userPtr = (id) => ptr(C.User, id);
// Results are read as the caller, so ACLs and protected fields (a user's email) hold as for the app's own queries.
const out = (req) => (req.user ? { sessionToken: req.user.getSessionToken() } : {});
// An object plus values computed for this answer (not stored), encoded as a full Parse object.
const extend = (obj, extra) => ({ ...obj._toFullJSON(), ...Parse._encode(extra) });
const esc = (s) => String(s == null ? '' : s).trim().replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
const num = (v, d) => (v == null || v === '' || isNaN(+v) ? d : +v);
const size = (p, d = 100) => Math.max(1, Math.min(num(p.size, d), 1000));
const page = (q, p, d) => { const n = size(p, d); return q.limit(n).skip(Math.max(0, num(p.skip, 0)) * n); };
const pointOf = (p) => (p.lat != null && (p.lng ?? p.lon) != null ? new Parse.GeoPoint(+p.lat, +(p.lng ?? p.lon)) : null);
const isAdmin = (u) => !!(u && u.get('administrator'));
const uniq = (ids) => [...new Set(ids.filter(Boolean))];
const ids = (objs, key) => uniq(objs.map((o) => (key ? o.get(key) && o.get(key).id : o.id)));
const count = (q) => q.count(M);
const all = (q) => q.limit(1000).find(M);
const def = Parse.Cloud.define.bind(Parse.Cloud);

function me(req) {
  if (!req.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'A signed-in user is required');
  return req.user;
}

function anyOf(cls, fields, term) {
  const re = esc(term);
  return Parse.Query.or(...fields.map((f) => Q(cls).matches(f, re, 'i')));
}

// Ids of users the given user blocked or was blocked by.
async function blockedIds(user) {
  if (!user) return [];
  const rows = await all(Parse.Query.or(Q(C.Block).equalTo('user', user), Q(C.Block).equalTo('blockedUser', user)));
  return uniq(rows.flatMap((b) => [b.get('user') && b.get('user').id, b.get('blockedUser') && b.get('blockedUser').id]))
    .filter((id) => id !== user.id);
}

async function withoutBlocked(q, key, req) {
  const blocked = await blockedIds(req.user);
  if (blocked.length) key === 'objectId' ? q.notContainedIn(key, blocked) : q.notContainedIn(key, blocked.map(userPtr));
  return q;
}

const followedIds = async (user) => ids(await all(Q(C.Like).equalTo('user', user).exists('person')), 'person');
const followerIds = async (user) => ids(await all(Q(C.Like).equalTo('person', user).exists('user')), 'user');
const clubIdsOf = async (user) => ids(await all(Q(C.CM).equalTo('user', user).equalTo('granted', true)), 'club');

async function followedTags(user) {
  const likes = await all(Q(C.Like).equalTo('user', user).exists('tag').include('tag'));
  return uniq(likes.map((l) => l.get('tag') && l.get('tag').get('tag')));
}

function users() {
  return Q(C.User).doesNotExist('banned');
}

async function userList(req, q, p, d) {
  if (req.user) q.notEqualTo('objectId', req.user.id);
  await withoutBlocked(q, 'objectId', req);
  return page(q.include('emblem'), p, d).find(out(req));
}

function actions() {
  return Q(C.Action).include(ACTION_INCLUDES).notEqualTo('suspended', true);
}

async function feed(req, q, p, d) {
  await withoutBlocked(q, 'user', req);
  if (!(q._order || []).length) q.descending('createdAt');
  return page(q, p, d).find(out(req));
}

// ---- Feeds ----

def('getDiscoverFeed', async (req) => {
  const p = req.params;
  const q = actions().doesNotExist('club');
  if (p.shouldFetchPopular) q.descending('like_count').addDescending('createdAt');
  return feed(req, q, p, 30);
});

async function followingFeedQuery(user) {
  const [people, tags, clubs] = await Promise.all([followedIds(user), followedTags(user), clubIdsOf(user)]);
  const parts = [Q(C.Action).containedIn('user', [user.id, ...people].map(userPtr))];
  if (tags.length) parts.push(Q(C.Action).containedIn('tags', tags));
  if (clubs.length) parts.push(Q(C.Action).containedIn('club', clubs.map((id) => ptr(C.Club, id))));
  return Parse.Query.or(...parts).include(ACTION_INCLUDES).notEqualTo('suspended', true);
}

async function userStatus(user) {
  return Q(C.UserStatus).equalTo('user', user).first(M);
}

// Posts this user kept on screen long enough (FeedScheduler) are left out while enough new ones exist.
async function seenActionIds(user) {
  return ids(await all(Q(C.Seen).equalTo('user', user).notEqualTo('clicked', true).descending('createdAt')), 'action');
}

def('getFollowingFeed', async (req) => {
  const user = me(req);
  const q = await followingFeedQuery(user);
  const status = await userStatus(user);
  if (status && status.get('check_omit_following_feed') === false) {
    const seen = await seenActionIds(user);
    if (seen.length) q.notContainedIn('objectId', seen);
  }
  return feed(req, q, req.params, 100);
});

def('checkOmitFollowingFeed', async (req) => {
  const user = req.params.userId ? userPtr(req.params.userId) : me(req);
  const q = await followingFeedQuery(user);
  const status = await userStatus(user);
  if (status && status.get('followingFeedAt')) q.greaterThan('createdAt', status.get('followingFeedAt'));
  const seen = await seenActionIds(user);
  if (seen.length) q.notContainedIn('objectId', seen);
  return { checkOmitFollowingFeed: (await count(q)) < MIN_NEW_FOLLOWING_POSTS };
});

def('getClubFeed', (req) => feed(req, actions().equalTo('club', ptr(C.Club, req.params.clubId)), req.params, 50));

def('getUserFeed', (req) => feed(req, actions().equalTo('user', userPtr(req.params.userId)), req.params, 40));

def('getTaggedFeed', (req) => feed(req, actions().containedIn('tags', [req.params.tag]), req.params, 100));

def('getRelatedFeed', async (req) => {
  const a = await Q(C.Action).get(req.params.actionId, M);
  const parts = [];
  if ((a.get('tags') || []).length) parts.push(Q(C.Action).containedIn('tags', a.get('tags')));
  if (a.get('vehicle')) parts.push(Q(C.Action).equalTo('vehicle', a.get('vehicle')));
  if ((a.get('car2dbModel_ids') || []).length) parts.push(Q(C.Action).containedIn('car2dbModel_ids', a.get('car2dbModel_ids')));
  if (a.get('user')) parts.push(Q(C.Action).equalTo('user', a.get('user')));
  if (!parts.length) return [];
  const q = Parse.Query.or(...parts).include(ACTION_INCLUDES).notEqualTo('suspended', true).notEqualTo('objectId', a.id);
  return feed(req, q.descending('like_count').addDescending('createdAt'), req.params, 20);
});

def('getAlbum', (req) => {
  const { match, objectId } = req.params;
  const field = { Events: 'event', Vehicles: 'vehicle', User: 'user' }[match];
  if (!field) throw new Parse.Error(Parse.Error.INVALID_QUERY, 'match must be Events, Vehicles or User');
  const cls = { Events: C.Event, Vehicles: C.Vehicle, User: C.User }[match];
  return feed(req, actions().equalTo(field, ptr(cls, objectId)), req.params, 50);
});

def('getCar2dbModelFeed', (req) => {
  const q = actions().containedIn('car2dbModel_ids', [req.params.car2dbModelId]);
  q[req.params.isQuestion ? 'equalTo' : 'notEqualTo']('type', 'ask');
  return feed(req, q, req.params, 100);
});

// ---- Tags ----

// Tags rows with the newest actions carrying the tag (Tags.actions) and their count over three months.
function withActions(req, tags, actionCount) {
  const since = new Date(Date.now() - 90 * 864e5);
  return Promise.all(tags.map(async (t) => {
    const tag = t.get('tag');
    const list = await actions().containedIn('tags', [tag]).exists('photos').descending('createdAt')
      .limit(Math.max(1, num(actionCount, 3))).find(out(req));
    const recent = await count(Q(C.Action).containedIn('tags', [tag]).greaterThan('createdAt', since));
    return extend(t, { actions: list, count_action_for_three_months: recent });
  }));
}

async function omitTags(q, userId, omitFollowed, omitSkipped) {
  if (!userId) return q;
  const user = userPtr(userId);
  if (omitFollowed) {
    const liked = ids(await all(Q(C.Like).equalTo('user', user).exists('tag')), 'tag');
    if (liked.length) q.notContainedIn('objectId', liked);
  }
  if (omitSkipped) {
    const skipped = ids(await all(Q(C.TagsTracking).equalTo('user', user).equalTo('do_not_show_skip_tags', true)), 'tag');
    if (skipped.length) q.notContainedIn('objectId', skipped);
  }
  return q;
}

def('discoverTags', async (req) => {
  const p = req.params;
  const q = await omitTags(Q(C.Tags).greaterThan('count_action', 0), p.userId, true, true);
  return withActions(req, await page(q.descending('count_action').addDescending('createdAt'), p, 50).find(out(req)), p.actionCount);
});

def('getTagsActions', async (req) => {
  const p = req.params;
  const q = await omitTags(Q(C.Tags).containedIn('tag', p.tags || []), p.userId, p.omitFollowed, p.omitDoNotShowSkipTags);
  return withActions(req, await page(q.descending('count_action'), p, 10).find(out(req)), p.actionCount);
});

// ---- People ----

def('popularUsers', (req) => userList(req, users().descending('like_count').addDescending('post_count'), req.params, 50));

def('recommendedUsers', async (req) => {
  const q = users().equalTo('has_vehicle', true);
  if (req.user) {
    const followed = await followedIds(req.user);
    if (followed.length) q.notContainedIn('objectId', followed);
    if (req.user.get('last_location')) q.withinMiles('last_location', req.user.get('last_location'), NEARBY_MILES * 5, false);
  }
  return userList(req, q.descending('like_count').addDescending('post_count'), req.params, 50);
});

def('discoverUsers', async (req) => {
  const q = users().exists('profile_image');
  if (req.user) {
    const followed = await followedIds(req.user);
    if (followed.length) q.notContainedIn('objectId', followed);
  }
  return userList(req, q.descending('last_active').addDescending('createdAt'), req.params, 50);
});

def('getNearbyUsers', async (req) => {
  const p = req.params;
  const point = pointOf(p) || (req.user && req.user.get('last_location'));
  if (!point) return [];
  if (p.sizePopular != null) {
    const q = users().withinMiles('last_location', point, NEARBY_MILES, false).descending('like_count');
    return userList(req, q, { size: p.sizePopular, skip: 0 }, 10);
  }
  return userList(req, users().near('last_location', point), p, 50);
});

def('getNearByDriveUsers', (req) => {
  const p = req.params;
  const point = pointOf(p);
  if (!point) return [];
  const q = users().withinMiles('last_location', point, NEARBY_MILES, true);
  if (p.isLive != null) q.equalTo('live', !!p.isLive);
  if (p.isDriving != null) q.equalTo('is_driving', !!p.isDriving);
  return userList(req, q, p, 10);
});

def('getNearByDrivingStatusUsers', async (req) => {
  const p = req.params;
  const q = Q(C.Driving).equalTo('isDriving', true);
  if (p.driveType) q.equalTo('driveType', p.driveType);
  if (p.driveObjectId) q.equalTo('driveObjectId', p.driveObjectId);
  const uq = users().containedIn('objectId', ids(await all(q), 'user'));
  const point = pointOf(p);
  if (point) uq.near('last_location', point);
  return userList(req, uq, p, 100);
});

def('getEventInviteUserList', async (req) => {
  const p = req.params;
  const user = me(req);
  const attending = ids(await all(Q(C.Attendance).equalTo('event', ptr(C.Event, p.eventId))), 'user');
  const known = uniq([...(await followedIds(user)), ...(await followerIds(user))]).filter((id) => !attending.includes(id));
  const point = pointOf(p) || user.get('last_location');
  const parts = [users().containedIn('objectId', known)];
  if (point) parts.push(users().withinMiles('last_location', point, NEARBY_MILES, false));
  const q = Parse.Query.or(...parts).doesNotExist('banned');
  if (attending.length) q.notContainedIn('objectId', attending);
  return userList(req, q.descending('like_count'), p, 100);
});

def('searchUsers', (req) => {
  const q = anyOf(C.User, ['handle', 'name'], req.params.searchTerm).doesNotExist('banned');
  return userList(req, q.descending('like_count'), { size: req.params.size }, 100);
});

def('car2dbModelOwners', async (req) => {
  const vehicles = await all(Q(C.Vehicle).equalTo('car2dbModel', ptr(C.Model, req.params.car2dbModelId)));
  return userList(req, users().containedIn('objectId', ids(vehicles, 'owner')).descending('like_count'), req.params, 50);
});

// Like rows for a target (objectId + type column) or, with userId, the rows that user made for that type.
async function likeQuery(p) {
  const type = p.type || 'person';
  let target = LIKE_TARGETS[type];
  const schema = await new Parse.Schema(C.Like).get(M).catch(() => null);
  if (schema && schema.fields[type] && schema.fields[type].targetClass) target = schema.fields[type].targetClass;
  if (p.objectId) return Q(C.Like).equalTo(type, ptr(target, p.objectId));
  if (p.userId) return Q(C.Like).equalTo('user', userPtr(p.userId)).exists(type);
  throw new Parse.Error(Parse.Error.INVALID_QUERY, 'objectId or userId is required');
}

def('getLikesCount', async (req) => ({ count: await count(await likeQuery(req.params)) }));

def('getLikesList', async (req) => {
  const p = req.params;
  const q = (await likeQuery(p)).include(['user', 'person']).descending('createdAt');
  await withoutBlocked(q, p.objectId ? 'user' : p.type || 'person', req);
  return page(q, p, 25).find(out(req));
});

def('refreshFollowing', async (req) => {
  const q = Q(C.Like).equalTo('user', me(req)).exists('person').include('person').descending('updatedAt');
  await withoutBlocked(q, 'person', req);
  return q.limit(size(req.params, 20)).find(out(req));
});

const blocks = (q, req) => page(q.include(['user', 'blockedUser']).descending('createdAt'), req.params, 100).find(out(req));
def('getBlockedUsers', (req) => blocks(Q(C.Block).equalTo('user', me(req)), req));
def('getBlockedByUsers', (req) => blocks(Q(C.Block).equalTo('blockedUser', me(req)), req));
def('getBlockedInfo', (req) => {
  const user = me(req);
  return blocks(Parse.Query.or(Q(C.Block).equalTo('user', user), Q(C.Block).equalTo('blockedUser', user)), req);
});

// ---- Trophies ----

// Trophy rows define the levels: type names a TrophyStats key and threshold the value that earns the level.
async function statsOf(user) {
  return Q(C.Stats).equalTo('user', user).first(M);
}

const statValue = (stats, type) => {
  const v = stats && stats.get(type);
  return typeof v === 'boolean' ? +v : num(v, 0);
};

def('getUserTrophies', (req) => {
  const user = req.params.userId ? userPtr(req.params.userId) : me(req);
  return page(Q(C.Grants).equalTo('user', user).exists('trophy').include('trophy').descending('createdAt'), req.params).find(out(req));
});

def('getNextTrophies', async (req) => {
  const user = userPtr(req.params.userId);
  const [stats, trophies] = await Promise.all([statsOf(user), all(Q(C.Trophy).ascending('level'))]);
  const byType = {};
  for (const t of trophies) (byType[t.get('type')] = byType[t.get('type')] || []).push(t);
  return Object.entries(byType).map(([type, levels]) => {
    const progress = statValue(stats, type);
    const next = levels.find((t) => num(t.get('threshold'), 0) > progress) || levels[levels.length - 1];
    return extend(next, { next_level: num(next.get('threshold'), 0), current_progress: progress });
  });
});

def('getUnachievedFirstTrophies', async (req) => {
  const grants = await all(Q(C.Grants).equalTo('user', userPtr(req.params.userId)).include('trophy'));
  const owned = uniq(grants.map((g) => g.get('trophy') && g.get('trophy').get('type')));
  return page(Q(C.Trophy).equalTo('first_level', true).notContainedIn('type', owned).ascending('trophy_sort'), req.params).find(out(req));
});

function ranked(list, first) {
  return list.map((s, i) => extend(s, { rank: first + i + 1 }));
}

const leaderboard = () => Q(C.Stats).exists('user').include(['user', 'user.emblem']).descending('trophy_count').addAscending('createdAt');

def('getTrophyTopRank', async (req) => {
  const n = size(req.params, 30);
  const first = Math.max(0, num(req.params.skip, 0)) * n;
  return ranked(await leaderboard().skip(first).limit(n).find(out(req)), first);
});

// Pages around the user's own row: skip 0 holds the user, negative skips go up the board, positive ones down.
def('getTrophyUserRank', async (req) => {
  const n = size(req.params, 30);
  const stats = await statsOf(userPtr(req.params.userId));
  const count0 = stats ? await count(Q(C.Stats).exists('user').greaterThan('trophy_count', num(stats.get('trophy_count'), 0))) : 0;
  const first = Math.max(0, count0 - Math.floor(n / 2)) + num(req.params.skip, 0) * n;
  if (first + n <= 0) return [];
  const from = Math.max(0, first);
  return ranked(await leaderboard().skip(from).limit(first + n - from).find(out(req)), from);
});

// ---- Clubs ----

const clubs = () => Q(C.Club).include('admin');

// ClubsFragment's fixed chips: All (no filter), New (newest first), Local (near the user), Verified; else a category.
def('discoverClubs', (req) => {
  const q = clubs();
  const f = req.params.filter;
  const home = req.user && req.user.get('last_location');
  if (f === 'Verified') q.equalTo('verified', true);
  else if (f === 'Local') home ? q.withinMiles('location', home, NEARBY_MILES, false) : q.exists('location');
  else if (f && f !== 'All' && f !== 'New') q.containedIn('categories', [f]);
  if (f === 'New') q.descending('createdAt'); else q.descending('member_count').addDescending('createdAt');
  return withoutBlocked(q, 'admin', req).then(() => page(q, req.params).find(out(req)));
});

def('recommendedClubs', async (req) => {
  const q = clubs().notEqualTo('invite_only', true);
  if (req.user) {
    const mine = ids(await all(Q(C.CM).equalTo('user', req.user)), 'club');
    if (mine.length) q.notContainedIn('objectId', mine);
    if (req.user.get('last_location')) q.withinMiles('location', req.user.get('last_location'), NEARBY_MILES * 5, false);
  }
  await withoutBlocked(q, 'admin', req);
  return page(q.descending('member_count').addDescending('createdAt'), req.params, 50).find(out(req));
});

def('searchClubs', async (req) => {
  const q = anyOf(C.Club, ['name', 'description'], req.params.searchTerm).include('admin');
  await withoutBlocked(q, 'admin', req);
  return q.descending('member_count').limit(size(req.params)).find(out(req));
});

// A member's memberships with Pin rows of that user marked as ClubMembership.pin; pinned ones first when asked.
def('getUserMemberships', async (req) => {
  const p = req.params;
  const user = p.user ? userPtr(p.user) : me(req);
  const q = Q(C.CM).equalTo('user', user).exists('club').include(['club', 'club.admin', 'user']);
  if (p.user) q.equalTo('granted', true);
  if (p.role) q.equalTo('role', p.role);
  const list = await page(q.descending('createdAt'), p, 50).find(out(req));
  const pinned = ids(await all(Q(C.Pin).equalTo('user', user)), 'club');
  const pin = (m) => +pinned.includes(m.get('club').id);
  const activity = (m) => (m.get('club').updatedAt || 0).valueOf();
  if (p.compositeScoreSort) list.sort((a, b) => pin(b) - pin(a) || activity(b) - activity(a));
  else if (num(p.sort, 0) === 1) list.sort((a, b) => pin(b) - pin(a));
  return list.map((m) => extend(m, { pin: !!pin(m) }));
});

def('getClubMembers', async (req) => {
  const q = Q(C.CM).equalTo('club', ptr(C.Club, req.params.clubId)).equalTo('granted', true).exists('user')
    .include('user').ascending('role').addAscending('createdAt');
  await withoutBlocked(q, 'user', req);
  return page(q, req.params).find(out(req));
});

async function clubVehicles(clubId) {
  const members = ids(await all(Q(C.CM).equalTo('club', ptr(C.Club, clubId)).equalTo('granted', true)), 'user');
  return Q(C.Vehicle).containedIn('owner', members.map(userPtr)).exists('image').notEqualTo('sold', true);
}

def('getClubVehicles', async (req) => {
  const q = (await clubVehicles(req.params.clubId)).include('owner').descending('like_count');
  await withoutBlocked(q, 'owner', req);
  return page(q, req.params).find(out(req));
});

def('getClubVehiclesCount', async (req) => ({ count: await count(await clubVehicles(req.params.clubId)) }));

def('reportUnreadClubCount', async (req) => {
  const user = me(req);
  const status = (await userStatus(user)) || new Parse.Object(C.UserStatus, { user });
  await status.save({ unread_club_count: num(req.params.count, 0) }, M);
  return [];
});

// ---- Events ----

const events = () => Q(C.Event).include(['host', 'club']);

// The events of q a user may see: those of no club or of a club the user belongs to, hosts not blocked.
async function visible(q, req) {
  const mine = req.user ? await clubIdsOf(req.user) : [];
  const open = Parse.Query.or(Q(C.Event).doesNotExist('club'), Q(C.Event).containedIn('club', mine.map((id) => ptr(C.Club, id))));
  return withoutBlocked(Parse.Query.and(q, open).include(['host', 'club']), 'host', req);
}

// From `start`, hours ahead (positive) or back (negative): events overlapping that window.
function during(q, start, hours) {
  const end = new Date(start.valueOf() + num(hours, 8760) * 36e5);
  const [from, to] = end > start ? [start, end] : [end, start];
  return q.greaterThanOrEqualTo('end_time', from).lessThanOrEqualTo('start_time', to);
}

def('getEvents', async (req) => {
  const p = req.params;
  const q = during(events(), new Date(num(p.startDate, Date.now())), p.hours);
  if (Array.isArray(p.types) && p.types.length) q.containedIn('type', p.types);
  if (Array.isArray(p.host) && p.host.length) {
    const reposted = p.host.some((h) => /repost/i.test(h));
    const hosted = p.host.some((h) => !/repost/i.test(h));
    if (reposted !== hosted) q[reposted ? 'equalTo' : 'notEqualTo']('reposted', true);
  }
  const v = await visible(q, req);
  const sort = num(p.sort, 0);
  const point = pointOf(p);
  // Events around the given point (the map's area); Distance (3) sorts nearest first.
  if (point) v.withinMiles('location', point, NEARBY_MILES, sort === 3);
  if (sort === 3 && point) return page(v, p).find(out(req));
  if (sort === 2) v.descending('people_count').addDescending('like_count');
  return page(v.addAscending('start_time'), p).find(out(req));
});

async function attendedEventIds(user) {
  return ids(await all(Q(C.Attendance).equalTo('user', user)), 'event');
}

async function interestedEventIds(user) {
  return ids(await all(Q(C.Like).equalTo('user', user).exists('event')), 'event');
}

def('getMyEvents', async (req) => {
  const p = req.params;
  const user = userPtr(p.userId);
  const now = new Date();
  let q;
  if (p.type === 'Hosted') q = events().equalTo('host', user).descending('start_time');
  else if (p.type === 'Interested') q = events().containedIn('objectId', await interestedEventIds(user)).descending('start_time');
  else if (p.type === 'Past') q = events().containedIn('objectId', await attendedEventIds(user)).lessThan('end_time', now).descending('start_time');
  else q = events().containedIn('objectId', await attendedEventIds(user)).greaterThanOrEqualTo('end_time', now).ascending('start_time');
  await withoutBlocked(q, 'host', req);
  return page(q, p, 20).find(out(req));
});

def('getUserHostedEvents', (req) => page(events().equalTo('host', userPtr(req.params.userId)).descending('start_time'), req.params).find(out(req)));

def('getUserAttendingEvents', (req) => {
  const q = Q(C.Attendance).equalTo('user', userPtr(req.params.userId)).exists('event')
    .include(['event', 'event.host', 'event.club', 'vehicle', 'user']).descending('createdAt');
  return page(q, req.params).find(out(req));
});

def('searchEvents', async (req) => {
  const q = await visible(anyOf(C.Event, ['name', 'description', 'address'], req.params.searchTerm), req);
  return q.descending('start_time').limit(size(req.params)).find(out(req));
});

// Events tagged with (or named after) the term, upcoming or past by the sign of hours; filter 1 = attending, 2 = interested.
def('searchTagEventList', async (req) => {
  const p = req.params;
  const term = String(p.searchTerm || '').replace(/^#/, '');
  const found = term ? Parse.Query.or(Q(C.Event).containedIn('tags', [term]), Q(C.Event).matches('name', esc(term), 'i')) : Q(C.Event);
  during(found, new Date(), p.hours);
  const filter = num(p.filter, 0);
  if (filter && req.user) found.containedIn('objectId', filter === 1 ? await attendedEventIds(req.user) : await interestedEventIds(req.user));
  const q = await visible(found, req);
  const point = pointOf(p);
  if (point) q.near('location', point);
  else q[num(p.hours, 1) < 0 ? 'descending' : 'ascending']('start_time');
  return q.limit(size(p)).find(out(req));
});

def('getClubEvents', (req) => page(events().equalTo('club', ptr(C.Club, req.params.clubId)).descending('start_time'), req.params).find(out(req)));

// ---- Vehicles ----

const VEHICLE_INCLUDES = ['owner', 'owner.emblem', 'car2dbMake', 'car2dbModel', 'car2dbSerie', 'car2dbTrim', 'listing'];
const vehicles = () => Q(C.Vehicle).include(VEHICLE_INCLUDES).exists('image');

async function vehicleList(req, q, p, d) {
  await withoutBlocked(q, 'owner', req);
  return page(q, p, d).find(out(req));
}

const vehicleText = (term) => anyOf(C.Vehicle, ['make', 'model', 'trim', 'username', 'description'], term)
  .include(VEHICLE_INCLUDES).exists('image');

def('refreshVehiclesFilters', (req) => {
  const q = Parse.Query.or(Q(C.Filter).equalTo('default', true), ...(req.user ? [Q(C.Filter).equalTo('user', req.user)] : []));
  return page(q.descending('default').addAscending('createdAt'), req.params).find(out(req));
});

// The vehicles a Filter row (util/VehicleFilter.java) selects.
def('refreshVehicles', async (req) => {
  const p = req.params;
  const f = await Q(C.Filter).get(p.vehicleFilterId, M);
  const q = f.get('search_term') ? vehicleText(f.get('search_term')) : vehicles();
  if (f.get('for_sale')) q.equalTo('for_sale', true);
  if (f.get('sold')) q.equalTo('sold', true);
  if (f.get('sound')) q.exists('engine_sound');
  if (f.get('transmission')) q.equalTo('transmission', f.get('transmission'));
  if (num(f.get('min_year'), 0) > 0) q.greaterThanOrEqualTo('year', f.get('min_year'));
  if (num(f.get('max_year'), 0) > 0) q.lessThanOrEqualTo('year', f.get('max_year'));
  if (f.get('following') && req.user) q.containedIn('owner', (await followedIds(req.user)).map(userPtr));
  const here = req.user && req.user.get('last_location');
  if (f.get('local') && here) q.withinMiles('location', here, NEARBY_MILES, false);
  const sort = f.get('sort') || 'hottest';
  if (sort === 'recent') q.descending('createdAt');
  else if (sort === 'hottest') q.descending('like_count').addDescending('createdAt');
  else q.descending('updatedAt');
  const list = await vehicleList(req, q, p, 100);
  if (sort === 'random') for (let i = list.length - 1; i > 0; i--) { const j = Math.floor(Math.random() * (i + 1)); [list[i], list[j]] = [list[j], list[i]]; }
  return list;
});

def('getUserGarage', (req) => {
  const q = Q(C.Vehicle).equalTo('owner', userPtr(req.params.userId)).include(VEHICLE_INCLUDES).ascending('createdAt');
  if (!req.params.showSold) q.notEqualTo('sold', true);
  return vehicleList(req, q, req.params, 100);
});

def('searchVehicles', (req) => vehicleList(req, vehicleText(req.params.searchTerm).descending('like_count'), { size: req.params.size }));

def('recommendedVehicles', async (req) => {
  const q = vehicles().notEqualTo('sold', true);
  if (req.user) {
    q.notEqualTo('owner', req.user);
    const liked = ids(await all(Q(C.Like).equalTo('user', req.user).exists('vehicle')), 'vehicle');
    if (liked.length) q.notContainedIn('objectId', liked);
  }
  return vehicleList(req, q.descending('like_count').addDescending('createdAt'), req.params, 50);
});

def('getSimilarVehicles', async (req) => {
  const v = await Q(C.Vehicle).get(req.params.vehicleId, M);
  const parts = [Q(C.Vehicle).equalTo('make', v.get('make') || '').equalTo('model', v.get('model') || '')];
  if (v.get('car2dbModel')) parts.push(Q(C.Vehicle).equalTo('car2dbModel', v.get('car2dbModel')));
  const q = Parse.Query.or(...parts).include(VEHICLE_INCLUDES).exists('image').notEqualTo('objectId', v.id);
  return vehicleList(req, q.descending('like_count'), req.params, 30);
});

def('getLikedVehicles', async (req) => {
  const user = req.params.userId ? userPtr(req.params.userId) : me(req);
  const liked = ids(await all(Q(C.Like).equalTo('user', user).exists('vehicle').descending('createdAt')), 'vehicle');
  return vehicleList(req, vehicles().containedIn('objectId', liked).descending('like_count'), req.params, 100);
});

// Image URLs for a listing: the vehicle's market images, else its cached ones, else the photos of its posts.
def('getMarketImages', async (req) => {
  const v = await Q(C.Vehicle).get(req.params.vehicleId, M);
  let urls = [...(v.get('market_images') || [])];
  if (!urls.length) urls = [...(v.get('market_cached_images') || [])];
  if (!urls.length) {
    const posts = await Q(C.Action).equalTo('vehicle', v).descending('createdAt').limit(50).find(M);
    for (const a of posts) urls.push(...(a.get('photos') || []), ...(a.get('file') ? [a.get('file').url()] : []));
    if (v.get('image')) urls.unshift(v.get('image').url());
  }
  return uniq(urls).slice(0, size(req.params, 30));
});

def('getVehicleMods', (req) => Q(C.Mod).equalTo('vehicle', ptr(C.Vehicle, req.params.vehicleId)).include('user')
  .ascending('priority').addAscending('createdAt').limit(1000).find(out(req)));

const forSale = () => vehicles().equalTo('for_sale', true).notEqualTo('sold', true);

// Marketplace search (util/VehiclesForSale.getParams); sort is MarketPlaceSortDialog.SortOption's ordinal.
def('searchVehiclesForSale', async (req) => {
  const p = req.params;
  const q = p.searchTerm ? vehicleText(p.searchTerm).equalTo('for_sale', true).notEqualTo('sold', true) : forSale();
  const point = pointOf(p);
  if (point && p.distance != null) q.withinMiles('location', point, num(p.distance, NEARBY_MILES), false);
  const range = (key, min, max) => {
    if (min != null) q.greaterThanOrEqualTo(key, +min);
    if (max != null) q.lessThanOrEqualTo(key, +max);
  };
  range('price', p.minPrice, p.maxPrice);
  range('year', p.minYear, p.maxYear);
  range('mileage', p.minOdometer, p.maxOdometer);
  if ((p.titleStatus || []).length) q.containedIn('title', p.titleStatus);
  if ((p.transmission || []).length) q.containedIn('transmission', p.transmission);
  if ((p.trending || []).length) q.containedIn('tags', p.trending);
  if (p.currencyType) q.equalTo('currency', p.currencyType);
  const sellers = p.sellerType || [];
  if (sellers.includes('dealer') !== sellers.includes('privateSeller')) {
    q.matchesQuery('owner', sellers.includes('dealer') ? Q(C.User).exists('business') : Q(C.User).doesNotExist('business'));
  }
  const sort = num(p.sort, 0);
  if (sort === 1) q.ascending('price');
  else if (sort === 2) q.descending('price');
  else if (sort === 3 && point) q.near('location', point);
  else if (sort === 4) q.descending('like_count');
  else q.descending('createdAt');
  return vehicleList(req, q, p, 50);
});

def('getCar2dbVehicles', (req) => vehicleList(req, vehicles().equalTo('car2dbModel', ptr(C.Model, req.params.car2dbModelId))
  .descending('like_count'), req.params, 30));

def('getCar2dbVehiclesForSale', (req) => vehicleList(req, forSale().equalTo('car2dbModel', ptr(C.Model, req.params.car2dbModelId))
  .descending('createdAt'), req.params, 100));

def('incrementPlayCount', async (req) => {
  const v = await Q(C.Vehicle).get(req.params.vehicleId, M);
  v.increment('play_count');
  await v.save(null, M);
  return { play_count: v.get('play_count') };
});

// Tells the users who follow a car model that one of them is now for sale.
def('sendInventoryNotification', async (req) => {
  const v = await Q(C.Vehicle).get(req.params.vehicleId, M);
  const fans = ids(await all(Q(C.Like).equalTo('car2dbModel', ptr(C.Model, req.params.car2dbModelId)).exists('user')), 'user')
    .filter((id) => !v.get('owner') || id !== v.get('owner').id);
  await Parse.Object.saveAll(fans.map((id) => new Parse.Object(C.Notification, {
    type: 'vehicle_for_sale', user: v.get('owner'), to: userPtr(id), vehicle: v })), M);
  return [];
});

// ---- Makes, models, tires ----

def('searchCar2dbModel', (req) => {
  const q = req.params.searchTerm ? anyOf(C.Model, ['name', 'make_name'], req.params.searchTerm) : Q(C.Model);
  return page(q.include('car2dbMake').descending('vehicle_count').addAscending('name'), req.params, 30).find(out(req));
});

def('getPopularCar2dbModels', (req) => page(Q(C.Model).include('car2dbMake').descending('vehicle_count')
  .addDescending('owner_count').addAscending('name'), req.params, 30).find(out(req)));

function tires(p) {
  const q = Q(C.TiresAddict);
  if (p.year != null) q.equalTo('year', +p.year);
  if (p.car2dbMakeId) q.equalTo('car2dbMake', ptr(C.Make, p.car2dbMakeId));
  if (p.car2dbModelId) q.equalTo('car2dbModel', ptr(C.Model, p.car2dbModelId));
  if (p.name) q.equalTo('name', p.name);
  if (p.modification) q.equalTo('modification', p.modification);
  return q;
}

async function distinctPointers(req, p, key, cls) {
  const found = await tires(p).exists(key).distinct(key, M);
  const idList = uniq(found.map((o) => o && (o.objectId || o.id)));
  return page(Q(cls).containedIn('objectId', idList).ascending('name'), p, 100).find(out(req));
}

def('getTiresAddictMakes', (req) => distinctPointers(req, req.params, 'car2dbMake', C.Make));
def('getTiresAddictModels', (req) => distinctPointers(req, req.params, 'car2dbModel', C.Model));
def('getTiresAddictList', (req) => page(tires(req.params).include(['car2dbMake', 'car2dbModel']).ascending('name')
  .addAscending('modification'), req.params, 100).find(out(req)));

// Widths, then the aspect ratios of a width, then the rim diameters of a width and ratio.
def('searchTireSizes', async (req) => {
  const p = req.params;
  const q = Q(C.TireSizes);
  if (p.width != null) q.equalTo('width', +p.width);
  if (p.ratio != null) q.equalTo('aspect_ratio', +p.ratio);
  const key = p.width == null ? 'width' : p.ratio == null ? 'aspect_ratio' : 'rim_diameter';
  return uniq(await q.exists(key).distinct(key, M)).sort((a, b) => a - b);
});

// ---- Deals and businesses ----

const deals = () => Q(C.Deals).include(['user', 'event']);
const current = (q) => Parse.Query.and(q, Parse.Query.or(Q(C.Deals).doesNotExist('expiration'), Q(C.Deals).greaterThan('expiration', new Date())));

def('getDeals', (req) => page(current(deals()).include(['user', 'event']).descending('createdAt'), req.params).find(out(req)));
def('getUserDeals', (req) => page(deals().equalTo('user', userPtr(req.params.userId)).descending('createdAt'), req.params).find(out(req)));
def('getEventDeals', (req) => page(deals().equalTo('event', ptr(C.Event, req.params.eventId)).descending('createdAt'), req.params).find(out(req)));
// An empty term (DealsFragment's first load) lists every current deal.
def('searchDeals', (req) => page(current(req.params.searchTerm ? anyOf(C.Deals, ['title', 'subtitle', 'business_name', 'category',
  'metadata'], req.params.searchTerm) : deals()).include(['user', 'event']).descending('createdAt'), req.params).find(out(req)));

def('getSavedDeals', (req) => {
  const user = req.params.userId ? userPtr(req.params.userId) : me(req);
  const q = Q('Bookmarks').equalTo('user', user).exists('deal').include(['deal', 'deal.user']);
  return page(q.descending('updatedAt'), req.params).find(out(req));
});

def('getBusinessDeals', async (req) => {
  const business = await Q(C.Business).get(req.params.businessId, M);
  return page(deals().equalTo('user', business.get('user')).descending('createdAt'), req.params).find(out(req));
});

def('getNearbyBusinesses', (req) => {
  const point = pointOf(req.params);
  const q = Q(C.Business).include('user').exists('location');
  if (point) q.withinMiles('location', point, NEARBY_MILES, true);
  return page(q, req.params).find(out(req));
});

// ---- Chat, notifications, comments, filters, promotions ----

const threadsOf = (user) => Parse.Query.or(Q(C.Thread).equalTo('creator', user), Q(C.Thread).equalTo('recipient', user));

def('refreshThreads', async (req) => {
  const q = threadsOf(me(req)).include(['creator', 'recipient']).descending('updatedAt');
  return page(q, req.params, 1000).find(out(req));
});

def('getThreadMessages', async (req) => {
  const thread = await Q(C.Thread).get(req.params.threadId, out(req));
  const q = Q(C.Message).equalTo('thread', thread).include(['sender', 'recipient', 'vehicle', 'event', 'action', 'action.user'])
    .descending('createdAt');
  return page(q, req.params).find(out(req));
});

def('getUnreadCount', async (req) => {
  const user = me(req);
  const unread = await all(threadsOf(user).equalTo('unread', user.id));
  return { count: unread.filter((t) => !(t.get('archived') || []).includes(user.id)).length };
});

def('refreshNotifications', async (req) => {
  const q = Q(C.Notification).equalTo('to', me(req)).include(['user', 'action', 'club', 'event', 'vehicle', 'comment'])
    .descending('createdAt');
  await withoutBlocked(q, 'user', req);
  return page(q, req.params, 20).find(out(req));
});

// Comments of an Action, Vehicles or Events row; treeSort orders them thread by thread (a comment, then its replies),
// each with groupNo, the index of its thread.
def('refreshComments', async (req) => {
  const p = req.params;
  const field = { Action: 'action', Vehicles: 'vehicle', Events: 'event' }[p.type || 'Action'];
  if (!field) throw new Parse.Error(Parse.Error.INVALID_QUERY, 'type must be Action, Vehicles or Events');
  const q = Q(C.Comment).equalTo(field, ptr(p.type || 'Action', p.objectId)).include(['user', 'op', 'reply', 'reply.user'])
    .notEqualTo('suspended', true).ascending('createdAt');
  await withoutBlocked(q, 'user', req);
  const list = await page(q, p, 100).find(out(req));
  if (!p.treeSort) return list;
  const byId = new Map(list.map((c) => [c.id, c]));
  const rootOf = (c, depth = 0) => {
    const parent = c.get('reply') && byId.get(c.get('reply').id);
    return parent && depth < 50 ? rootOf(parent, depth + 1) : c;
  };
  const groups = new Map();
  for (const c of list) { const r = rootOf(c).id; groups.set(r, [...(groups.get(r) || []), c]); }
  return [...groups.values()].flatMap((group, groupNo) => group.map((c) => extend(c, { groupNo })));
});

def('refreshLocationFilters', (req) => page(Q(C.LocationFilter).equalTo('user', me(req)).ascending('name'), req.params).find(out(req)));

def('refreshPromotions', (req) => page(Q(C.Promotion).equalTo('user', me(req)).include(['promote_club', 'promote_event'])
  .descending('createdAt'), req.params).find(out(req)));

// ---- Account and moderation ----

def('updateUserLocation', async (req) => {
  const user = me(req);
  const point = pointOf(req.params);
  if (!point) throw new Parse.Error(Parse.Error.INVALID_JSON, 'lat and lon are required');
  await user.save({ last_location: point }, M);
  return { last_location: point };
});

function verified(req, adminOnly) {
  if (req.params.verificationCode !== VERIFICATION_PASS) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Wrong verification code');
  if (adminOnly && !isAdmin(req.user)) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Administrators only');
}

def('deleteItem', async (req) => {
  verified(req);
  const item = await Q(req.params.type).include('club').get(req.params.id, M);
  const owner = item.get(OWNER[item.className]);
  const club = item.get('club');
  const allowed = isAdmin(me(req)) || (owner && owner.id === req.user.id) ||
    (club && club.get && club.get('admin') && club.get('admin').id === req.user.id);
  if (!allowed) throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only the owner can delete this');
  await item.destroy(M);
  return { deleted: item.id };
});

def('suspendItem', async (req) => {
  verified(req, true);
  const item = await Q(req.params.itemType).get(req.params.itemId, M);
  await item.save({ suspended: true }, M);
  return { suspended: item.id };
});

async function endSessions(user) {
  await Parse.Object.destroyAll(await all(Q('_Session').equalTo('user', user)), M);
}

def('suspendUser', async (req) => {
  verified(req, true);
  const user = await Q(C.User).get(req.params.userId, M);
  await user.save({ banned: req.params.reason || 'Your account has been suspended.' }, M);
  await endSessions(user);
  return { suspended: user.id };
});

def('verifyUser', async (req) => {
  verified(req, true);
  const user = await Q(C.User).get(req.params.userId, M);
  await user.save({ isVerified: true }, M);
  return { verified: user.id };
});

// The app asks while signed in and signs out once the account is gone.
def('deleteUser', async (req) => {
  verified(req);
  if (me(req).id !== req.params.userId && !isAdmin(req.user)) {
    throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'Only the account holder can delete it');
  }
  const user = await Q(C.User).get(req.params.userId, M);
  const owned = [[C.Action, 'user'], [C.Vehicle, 'owner'], [C.Like, 'user'], [C.Like, 'person'], [C.Comment, 'user'],
    [C.CM, 'user'], [C.Attendance, 'user'], [C.Block, 'user'], [C.Block, 'blockedUser'], [C.Notification, 'to'], [C.Pin, 'user']];
  for (const [cls, key] of owned) {
    let batch;
    while ((batch = await Q(cls).equalTo(key, user).limit(500).find(M)).length) await Parse.Object.destroyAll(batch, M);
  }
  await endSessions(user);
  await user.destroy(M);
  return { deleted: user.id };
});

// ---- Counters the app shows (like_count, comment_count, post_count, people_count, ...), recounted on every change ----

async function recount(target, field, q) {
  if (!target) return;
  target.set(field, await count(q));
  await target.save(null, M).catch((e) => console.error(`recount ${field}: ${e.message}`));
}

async function likeChanged(req) {
  const like = req.object;
  for (const key of Object.keys(LIKE_TARGETS)) {
    const target = like.get(key);
    if (target) await recount(target, key === 'tag' ? 'follower_count' : 'like_count', Q(C.Like).equalTo(key, target));
  }
  if (like.get('person') && like.get('user')) {
    await recount(like.get('user'), 'following_count', Q(C.Like).equalTo('user', like.get('user')).exists('person'));
  }
}

// A post also carries its newest comments (Action.recentComments: {user: display name, message}, newest last).
async function commentChanged(req) {
  for (const key of ['action', 'vehicle', 'event']) {
    const target = req.object.get(key);
    if (!target) continue;
    if (key === 'action') {
      const latest = await Q(C.Comment).equalTo(key, target).include('user').descending('createdAt').limit(RECENT_COMMENTS).find(M);
      const name = (u) => (u && (u.get('name') || u.get('handle') || u.get('username'))) || '';
      target.set('recentComments', latest.reverse().map((c) => ({ user: name(c.get('user')), message: c.get('message') || '' })));
    }
    await recount(target, 'comment_count', Q(C.Comment).equalTo(key, target));
  }
}

async function actionChanged(req) {
  const a = req.object;
  if (a.get('user')) await recount(a.get('user'), 'post_count', Q(C.Action).equalTo('user', a.get('user')));
  if (a.get('club')) await recount(a.get('club'), 'post_count', Q(C.Action).equalTo('club', a.get('club')));
  const before = (req.original && req.original.get('tags')) || [];
  for (const tag of uniq([...(a.get('tags') || []), ...before])) {
    const row = (await Q(C.Tags).equalTo('tag', tag).first(M)) || new Parse.Object(C.Tags, { tag });
    await recount(row, 'count_action', Q(C.Action).containedIn('tags', [tag]));
  }
}

async function vehicleChanged(req) {
  const v = req.object;
  const model = v.get('car2dbModel');
  if (model) {
    const list = await all(Q(C.Vehicle).equalTo('car2dbModel', model));
    model.set('owner_count', ids(list, 'owner').length);
    await recount(model, 'vehicle_count', Q(C.Vehicle).equalTo('car2dbModel', model));
  }
  const owner = v.get('owner');
  if (owner) {
    owner.set('has_vehicle', (await count(Q(C.Vehicle).equalTo('owner', owner).notEqualTo('sold', true))) > 0);
    await owner.save(null, M).catch(() => {});
  }
}

async function attendanceChanged(req) {
  const event = req.object.get('event');
  if (!event) return;
  event.set('vehicle_count', await count(Q(C.Attendance).equalTo('event', event).exists('vehicle')));
  await recount(event, 'people_count', Q(C.Attendance).equalTo('event', event));
}

const modChanged = (req) => recount(req.object.get('vehicle'), 'mod_count', Q(C.Mod).equalTo('vehicle', req.object.get('vehicle')));
const membershipChanged = (req) => recount(req.object.get('club'), 'member_count',
  Q(C.CM).equalTo('club', req.object.get('club')).equalTo('granted', true));

// A new club counts 0 members until its first membership: on PostgreSQL a missing count would sort above every count.
Parse.Cloud.beforeSave(C.Club, (req) => {
  if (!req.original && req.object.get('member_count') === undefined) req.object.set('member_count', 0);
});

// parse-server takes one GeoPoint a request (a guard made for MongoDB's single geo index; PostgreSQL keeps several), and
// Event.save sends a Drive's or Rally's destination with its location: the destination is held back from that write
// and stored by a second one (afterSave of Events, below), as the GeoPoint location_destination that util/Event reads.
Parse.Cloud.beforeSave(C.Event, (req) => {
  const o = req.object;
  const sent = (key) => o.dirty(key) && o.get(key) instanceof Parse.GeoPoint;
  if (!sent('location') || !sent('location_destination')) return;
  req.context.destination = o.get('location_destination').toJSON();
  o.revert('location_destination');
});
const writeDestination = async (req) => {
  if (!req.context.destination) return;
  req.object.set('location_destination', new Parse.GeoPoint(req.context.destination));
  await req.object.save(null, { ...M, context: { destinationWrite: true } });
};

// ---- Notifications of what others do: the rows util/Notification.java shows, each saved when what its type names
// happens, for the user it concerns, with the fields Notification reads for that type. The app saves drive,
// event_invite, club_invite, club_accept, mention_post and mention_comment itself. ----

// The kinds a user can turn off in the settings (CarMeetsApp.saveUserSettings: UserSettings.excluded_notifications),
// by the types each covers.
const SETTING_OF = { follow: 'follow', like: 'like', comment: 'comment', comment_reply: 'comment', poll: 'poll',
  club_membership: 'club', ...Object.fromEntries(['attendance', 'new_event', 'event_update', 'event_update_location',
    'event_update_description', 'event_update_time', 'event_post', 'event_comment', 'event_drive_start', 'event_end']
    .map((type) => [type, 'event'])) };

// Saves a Notification of the type from `user` for each of `to` (users or ids), with the fields given: none for the
// user's own act, none between users who blocked one another, none for a user who turned that kind off.
async function notify(type, to, user, fields = {}) {
  const blocked = await blockedIds(user);
  let targets = uniq((Array.isArray(to) ? to : [to]).map((u) => u && (u.id || u)))
    .filter((id) => id !== (user && user.id) && !blocked.includes(id));
  if (targets.length && SETTING_OF[type]) {
    const off = ids(await all(Q('UserSettings').containedIn('user', targets.map(userPtr))
      .containsAll('excluded_notifications', [SETTING_OF[type]])), 'user');
    targets = targets.filter((id) => !off.includes(id));
  }
  await Parse.Object.saveAll(targets.map((id) => new Parse.Object(C.Notification, { type, user, to: userPtr(id), ...fields })), M);
}

// The post, vehicle or event a comment is on, as Notification fields.
const onWhat = (c) => Object.fromEntries(['action', 'vehicle', 'event'].filter((k) => c.get(k)).map((k) => [k, c.get(k)]));
const attendeeIds = async (event) => ids(await all(Q(C.Attendance).equalTo('event', event)), 'user');
const fetched = (o) => (o ? o.fetch(M).catch(() => null) : null);
// Values alike once empty ones (unset, null, '', false, 0) count as one: the app's screens save an empty box as ''.
const same = (a, b) => JSON.stringify(Parse._encode(a || null)) === JSON.stringify(Parse._encode(b || null));

// Following a person tells that person ("started following you"); a like of a post, vehicle, event or comment tells
// its owner ("liked your post / vehicle / event / comment", a comment's row quoting it and naming what it is on).
async function likeNotifies(req) {
  const like = req.object;
  if (req.original) return;
  if (like.get('person')) return notify('follow', like.get('person'), like.get('user'));
  const key = ['action', 'vehicle', 'event', 'comment'].find((k) => like.get(k));
  const target = await fetched(key && like.get(key));
  if (!target) return;
  const fields = key === 'comment' ? { ...onWhat(target), comment: target, comment_message: target.get('message') || '' } : { [key]: target };
  await notify('like', target.get(OWNER[target.className]), like.get('user'), fields);
}

// A comment tells the owner of what it is on (Comment.op: "commented on your post / vehicle / event"), a reply the
// author of the comment it answers ("replied to your comment"), and a comment on an event the event's other
// attendees ("New comment in <event>"); each row quotes the text.
async function commentNotifies(req) {
  const c = req.object, user = c.get('user'), text = { comment_message: c.get('message') || '' };
  if (req.original) return;
  const answered = await fetched(c.get('reply'));
  const replyTo = answered && answered.get('user'), op = c.get('op');
  if (replyTo) await notify('comment_reply', replyTo, user, { ...onWhat(c), comment: c, ...text });
  if (op && !(replyTo && replyTo.id === op.id)) await notify('comment', op, user, { ...onWhat(c), ...text });
  if (c.get('event')) {
    const others = (await attendeeIds(c.get('event'))).filter((id) => id !== (op && op.id) && id !== (replyTo && replyTo.id));
    await notify('event_comment', others, user, { event: c.get('event'), comment: c, ...text });
  }
}

// Attending an event tells its host ("is attending your event").
async function attendanceNotifies(req) {
  const event = !req.original && await fetched(req.object.get('event'));
  if (event) await notify('attendance', event.get('host'), req.object.get('user'), { event });
}

// Joining a club, or asking to join an invite-only one, tells its admin ("joined your club" / "requested to join your club").
async function membershipNotifies(req) {
  const club = !req.original && await fetched(req.object.get('club'));
  if (club) await notify('club_membership', club.get('admin'), req.object.get('user'), { club });
}

// A new post tells its event's host and attendees ("New post in <event>"), and those who turned notifications on
// (NotificationSubscriptions) for its author, its club, one of its tags or one of its car models ("shared a new
// post", "... in <club>", "... of <vehicle>").
async function actionNotifies(req) {
  const a = req.object, user = a.get('user');
  if (req.original || !user) return;
  const event = !(a.get('type') || '').endsWith('new_event') && await fetched(a.get('event'));
  if (event) await notify('event_post', [event.get('host'), ...(await attendeeIds(event))], user, { event, action: a });
  const subs = () => Q('NotificationSubscriptions');
  const parts = [subs().equalTo('person', user)];
  if (a.get('club')) parts.push(subs().equalTo('club', a.get('club')));
  if ((a.get('tags') || []).length) parts.push(subs().matchesQuery('tag', Q(C.Tags).containedIn('tag', a.get('tags'))));
  const models = (a.get('car2dbModel_ids') || []).map((id) => ptr(C.Model, id));
  if (models.length) parts.push(subs().containedIn('car2dbModel', models));
  const fields = { action: a };
  for (const key of ['club', 'vehicle']) if (a.get(key)) fields[key] = a.get(key);
  await notify('subscribe_post', ids(await all(Parse.Query.or(...parts).equalTo('turn_on', true)), 'user'), user, fields);
}

// An edit of a listed vehicle's price, mileage, words or sale state tells those who bookmarked it ("A vehicle you
// bookmarked has changed").
const LISTED = ['price', 'currency', 'mileage', 'mileage_unit', 'title', 'description', 'for_sale', 'sold'];
async function vehicleNotifies(req) {
  const v = req.object, was = req.original;
  if (!was || LISTED.every((k) => same(v.get(k), was.get(k)))) return;
  await notify('bookmark', ids(await all(Q('Bookmarks').equalTo('vehicle', v)), 'user'), v.get('owner'), { vehicle: v });
}

for (const [cls, fn, notifies] of [[C.Like, likeChanged, likeNotifies], [C.Comment, commentChanged, commentNotifies],
  [C.Action, actionChanged, actionNotifies], [C.Vehicle, vehicleChanged, vehicleNotifies], [C.Mod, modChanged],
  [C.CM, membershipChanged, membershipNotifies], [C.Attendance, attendanceChanged, attendanceNotifies]]) {
  Parse.Cloud.afterSave(cls, async (req) => {
    await fn(req);
    if (notifies) await notifies(req);
  });
  Parse.Cloud.afterDelete(cls, fn);
}

// A vote in a poll (PollView saves a PollVote) tells the poll's author ("voted in your poll"), with the post holding it.
Parse.Cloud.afterSave('PollVote', async (req) => {
  const poll = !req.original && await fetched(req.object.get('poll'));
  if (!poll) return;
  const action = await Q(C.Action).equalTo('poll', poll).first(M);
  await notify('poll', poll.get('user'), req.object.get('user'), action ? { action } : {});
});

// What an edit of an event changed, by the type that tells its attendees ("New time for <event>", ...); an edit
// changing more than one of these is "Updated event <event>".
const EVENT_CHANGES = { event_update_location: ['location', 'address'], event_update_time: ['start_time', 'end_time', 'all_day'],
  event_update_description: ['description'],
  event_update: ['name', 'type', 'website', 'image_file', 'location_destination', 'address_destination'] };

// A new event tells the members of its club ("is hosting an event in your club"), or, with no club, the users near
// it ("is hosting an event near you"); an edit tells its attendees what changed. A held-back destination is written
// first, and its own write is part of this save.
Parse.Cloud.afterSave(C.Event, async (req) => {
  if (req.context.destinationWrite) return;
  await writeDestination(req);
  const e = req.object, was = req.original;
  if (!was) {
    const near = e.get('club') ? ids(await all(Q(C.CM).equalTo('club', e.get('club')).equalTo('granted', true)), 'user')
      : e.get('location') ? ids(await all(users().withinMiles('last_location', e.get('location'), NEARBY_MILES, false))) : [];
    return notify('new_event', near, e.get('host'), { event: e });
  }
  const changed = Object.keys(EVENT_CHANGES).filter((type) => EVENT_CHANGES[type].some((k) => !same(e.get(k), was.get(k))));
  if (changed.length) await notify(changed.length > 1 ? 'event_update' : changed[0], await attendeeIds(e), req.user || e.get('host'), { event: e });
});

// The host starting an event's drive (EventDriveFragment saves the host's DrivingStatus for the event) tells its
// attendees ("The drive has started for <event>").
Parse.Cloud.afterSave(C.Driving, async (req) => {
  const s = req.object, was = req.original;
  if (!s.get('isDriving') || s.get('driveType') !== 'Events' ||
    (was && was.get('isDriving') && was.get('driveObjectId') === s.get('driveObjectId'))) return;
  const event = await Q(C.Event).get(s.get('driveObjectId'), M).catch(() => null);
  const host = event && event.get('host');
  if (host && s.get('user') && host.id === s.get('user').id) await notify('event_drive_start', await attendeeIds(event), host, { event });
});

// Every few seconds, the events that ended in the last day thank each user who was attending when they ended and has
// not been thanked yet ("Thanks for attending <event>").
const ENDED_CHECK_MS = 5000;
async function thankAttendees() {
  const now = new Date();
  const ended = await all(Q(C.Event).lessThanOrEqualTo('end_time', now).greaterThan('end_time', new Date(now - 864e5)));
  if (!ended.length) return;
  const [attending, thanked] = await Promise.all([all(Q(C.Attendance).containedIn('event', ended)),
    all(Q(C.Notification).equalTo('type', 'event_end').containedIn('event', ended))]);
  for (const event of ended) {
    const of = (rows) => rows.filter((r) => r.get('event') && r.get('event').id === event.id);
    const done = ids(of(thanked), 'to');
    const guests = ids(of(attending).filter((a) => a.createdAt < event.get('end_time')), 'user').filter((id) => !done.includes(id));
    if (guests.length) await notify('event_end', guests, event.get('host'), { event });
  }
}
setInterval(() => thankAttendees().catch((e) => console.error(`event_end: ${e.message}`)), ENDED_CHECK_MS);

// The words of a notification's row (util/Notification.getShortDescription, in the app's own strings) for the tray.
const WORDS = Object.fromEntries([...fs.readFileSync(path.join(__dirname, '../../../src/main/res/values/strings.xml'), 'utf8')
  .matchAll(/<string name="(\w+)">([^<]*)<\/string>/g)].map(([, key, text]) => [key, text.replace(/\\'/g, "'").replace(/&amp;/g, '&')]));
const SAYS = { comment_reply: 'replied_to_your_comment', mention_post: 'mentioned_in_post', mention_comment: 'mentioned_in_comment',
  follow: 'followed_you', club_invite: 'invited_you_to_join_a_club', club_accept: 'accepted_request', event_invite:
  'invited_you_to_an_event', drive: 'invited_to_drive', poll: 'voted_in_poll', bookmark: 'bookmark_vehicle_for_sale' };
const ON_YOUR = { comment: 'commented_on_your', like: 'liked_your', attendance: 'is_attending_your' };
const shortName = (v) => (v.get('model') ? `${v.get('make')} ${v.get('model')}` : v.get('make'));
// CarMeetsApp.getName: the first word of the name unless the user shows the full name.
const nameOf = (u) => {
  const name = (u && u.get('name')) || '';
  return !name ? 'Unknown' : u.get('display_full_name') || name.indexOf(' ') <= 0 ? name : name.slice(0, name.indexOf(' '));
};

function saying(n) {
  const type = n.get('type') || '';
  const [event, vehicle, action, club] = ['event', 'vehicle', 'action', 'club'].map((k) => n.get(k));
  if (SAYS[type]) return WORDS[SAYS[type]];
  if (type === 'club_membership') return WORDS[club.get('invite_only') ? 'requested_to_join' : 'joined_your_club'];
  if (type === 'new_event') return WORDS[event.get('club') ? 'is_hosting_event_in_club' : 'is_hosting_event_near_you'];
  if (type.startsWith('event_')) return `${WORDS[type]} ${event.get('name')}`;
  if (type === 'subscribe_post') {
    return club ? `${WORDS.subscribe_post_club} ${club.get('name')}` : vehicle ? `${WORDS.subscribe_post_vehicle} ${shortName(vehicle)}` : WORDS.subscribe_post;
  }
  if (type === 'vehicle_for_sale') return `${WORDS.vehicle_for_sale_1} ${shortName(vehicle)} ${WORDS.vehicle_for_sale_2}`;
  // like, comment and attendance name what they are on: the last found of event, vehicle, post, comment and club.
  let what = event ? WORDS.notification_event : '';
  if (vehicle) what = WORDS.notification_vehicle;
  if (action) {
    const photos = ['photo_event', 'photo_vehicle'].includes(action.get('type')) && WORDS[(action.get('photos') || []).length > 1 ? 'photos' : 'photo'];
    what = photos || (action.get('type') === 'new_club' ? WORDS.club_creation : 'post');
  }
  if (n.get('comment')) what = WORDS.comment;
  if (club) what = `in ${club.get('name')}`;
  return ON_YOUR[type] ? `${WORDS[ON_YOUR[type]]} ${what}` : what;
}

// The tray shows a notification as its row reads: who (the title) did what; a thank-you for attending reads as the row
// does, with the line under it (Notification.getSecondaryText).
function alertOf(n) {
  let said = '';
  try {
    said = saying(n);
  } catch (e) {
    console.error(`notification ${n.id}: ${e.message}`);
  }
  if (n.get('type') === 'event_end') return { title: said, body: 'Share your photos and videos from the event!' };
  return { title: n.get('user') ? nameOf(n.get('user')) : 'CarMeets', body: said };
}

// Pushes data to the devices of a user: the app subscribes each installation to the channel named by its user's id
// (MainActivity, OnboardingActivity) and its PushReceiver reads the data.
const pushTo = (user, data) => Parse.Push.send({ channels: [user.id], data }, M)
  .catch((e) => console.error(`push to ${user.id} failed: ${e.message}`));

// A new notification raises the badge count of the user it is for (NotificationsActivity sets it back to 0)
// and is pushed to that user, with its words for the tray.
Parse.Cloud.afterSave(C.Notification, async (req) => {
  const to = req.object.get('to');
  if (req.original || !to) return;
  const n = await Q(C.Notification).include(['user', 'event', 'vehicle', 'action', 'club', 'comment']).get(req.object.id, M);
  await pushTo(to, { notificationId: req.object.id, alert: alertOf(n) });
  const user = await Q(C.User).get(to.id, M).catch(() => null);
  if (!user) return;
  user.increment('unread_notification_count');
  await user.save(null, M);
});

// A new chat message is pushed to its recipient, with the sender's name and the text for the tray.
Parse.Cloud.afterSave(C.Message, async (req) => {
  const { recipient, sender } = req.object.attributes;
  if (req.original || !recipient) return;
  const from = sender && await Q(C.User).get(sender.id, M).catch(() => null);
  await pushTo(recipient, { chatId: req.object.id,
    alert: { title: (from && from.get('name')) || 'CarMeets', body: req.object.get('message') || '' } });
});

// A new account starts onboarding at its first page (OnboardingActivity moves the stage on from here;
// users with no UserStatus row count as onboarded).
Parse.Cloud.afterSave(C.User, async (req) => {
  if (req.original || await userStatus(req.object)) return;
  await new Parse.Object(C.UserStatus, { user: req.object, on_boarding_stage: 1 }).save(null, M);
});
