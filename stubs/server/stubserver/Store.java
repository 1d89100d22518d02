package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.ContentServer.Req;

/**
 * Stand-in for the app's content server (test scope, not the real service): the state it keeps
 * (users, novels, chapters, shelf, collections, wallet, orders) and the rules of each path, seeded
 * from stubs/server/data. ContentServer calls one method per path with the request and wraps the
 * returned value as "data" in the envelope; a Fail becomes an error envelope. Callers hold the lock.
 */
final class Store {

    /** Error codes: the client reacts to 4000406/4000407/4000502 (login), 5013 (off shelf), 5005/5006 (action config). */
    static final String BAD_PARAM = "4000400", NOT_LOGGED_IN = "4000401", NOT_FOUND = "4000404",
            BAD_CODE = "4000406", BIND_PHONE = "4000407", CODE_FAILED = "4000502",
            BALANCE_SHORT = "4000601", NOTHING_TO_BUY = "4000602",
            CONFIG_NEWEST = "5005", CONFIG_GONE = "5006", OFF_SHELF = "5013";

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- data set (stubs/server/data/*.json) ----
    static final class Classify { int id; String classifyName; int parentId; int level; String coverUrl; }
    static final class Chapter { int id; String title; String content; }
    static final class Novel {
        long id; String title, author, coverUrl, introduction, copyright, sourceUrl, copyrightNotice, discount, score, createdAt;
        int classifyId, isFinish, paymentType, price, totalPrice, freeChapters, status = 1;
        long readCount, salesCount; List<String> tags; List<Chapter> chapters;
    }
    static final class Block { long id; String title; int template, type, rank = -1, channel, limit = 6; Integer more, defaultBlock; List<Long> novelIds; JsonArray items; }
    static final class Column { int id; String title; JsonArray banners, menus; List<Long> blocks; }
    static final class Ad { List<Integer> positions; JsonObject config; }
    static final class Card { int count; String discount, discountName; }
    static final class Page { String title, body; }
    static final class Data {
        int defaultColumn; List<Classify> classifies; List<Novel> novels; List<Column> columns; List<Block> blocks;
        JsonArray hotWords, userMenu, rechargeAmounts, payMethods, regions, floatingScreens;
        JsonObject version, staticPages, actionConfigs; List<Ad> ads; List<Card> priceCards; Map<String, Page> pages;
    }

    // ---- kept state ----
    static final class User {
        long userId; String clientSignature, di, phone, username, avatar, slogen, birthday, area;
        Integer sex; int balance, introSex; String introClassIds = "";
        final LinkedHashSet<Long> shelf = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
        final Set<Integer> boughtChapters = new HashSet<>();
        final Set<Long> boughtBooks = new HashSet<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<Recharge> recharges = new ArrayList<>();
    }
    static final class Recharge { String orderNo; double money; int amount, payType, payStatus, fetchStatus; String payTime; }

    final String base;
    Data data;
    final Map<Long, Novel> novels = new LinkedHashMap<>();
    final Map<Integer, Classify> classifies = new LinkedHashMap<>();
    final Map<Long, User> users = new HashMap<>();
    final Map<String, User> bySignature = new HashMap<>(), byPhone = new HashMap<>(), byThirdParty = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>(); // tel -> {code, expiry millis}
    final Map<String, Integer> searches = new LinkedHashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>(); // path -> uploaded avatar
    final Map<String, User> pendingGuides = new HashMap<>(); // di -> first-start choices of a guest with no uid yet
    boolean noPushTags; // set by tests: the tag route answers none
    private final SecureRandom random = new SecureRandom();
    private long nextUid, seq;

    Store(String base) {
        this.base = base;
        reset();
    }

    /** Reseeds every table from the data set and forgets all users, codes and orders. */
    void reset() {
        File dir = new File(System.getProperty("lzx.stub.data", "stubs/server/data"));
        JsonObject all = new JsonObject();
        try {
            for (String name : new String[]{"novels.json", "site.json"}) {
                String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
                JsonObject part = new Gson().fromJson(text.replace("{host}", base), JsonObject.class);
                for (Map.Entry<String, JsonElement> e : part.entrySet()) all.add(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub server data not readable in " + dir.getAbsolutePath(), e);
        }
        data = new Gson().fromJson(all, Data.class);
        novels.clear();
        classifies.clear();
        for (Classify c : data.classifies) classifies.put(c.id, c);
        for (Novel n : data.novels) {
            novels.put(n.id, n);
            for (int i = 0; i < n.chapters.size(); i++) n.chapters.get(i).id = (int) (n.id * 100 + i + 1);
            if (n.coverUrl == null) n.coverUrl = base + "/img/cover/" + n.id + ".png";
        }
        users.clear();
        bySignature.clear();
        byPhone.clear();
        byThirdParty.clear();
        codes.clear();
        searches.clear();
        feedback.clear();
        uploads.clear();
        pendingGuides.clear();
        nextUid = 10001;
        noPushTags = false;
    }

    // ================= users =================

    /** sdkPartyReg: the uid of the user holding clientSignature; a new signature registers a guest (ut 0) or an SDK user. */
    Object register(Req r) {
        String signature = r.s("clientSignature");
        if (signature.isEmpty() || "null".equals(signature)) throw new Fail(BAD_PARAM, "缺少clientSignature");
        User u = bySignature.get(signature);
        if (u == null) {
            u = newUser(signature, r.i("ut", 0) == 0);
            u.di = r.s("di");
            User guide = pendingGuides.remove(u.di);
            if (guide != null) {
                u.introSex = guide.introSex;
                u.introClassIds = guide.introClassIds;
            }
        }
        if (!r.s("nickName").isEmpty()) u.username = r.s("nickName");
        if (!r.s("absoluteImageUrl").isEmpty()) u.avatar = r.s("absoluteImageUrl");
        if (r.i("gender", -1) > 0) u.sex = r.i("gender", -1);
        if (!r.s("birthday").isEmpty()) u.birthday = r.s("birthday");
        if (!r.s("area").isEmpty()) u.area = r.s("area");
        return String.valueOf(u.userId);
    }

    Object userInfo(Req r) {
        return userMap(need(r));
    }

    /** Form fields, or a multipart "avatar" file. */
    Object updateUser(Req r) {
        User u = need(r);
        byte[] avatar = r.files.get("avatar");
        if (avatar != null) {
            String path = "/img/avatar/" + u.userId + "_" + (++seq) + ".jpg";
            uploads.put(path, avatar);
            u.avatar = base + path;
        }
        String name = r.s("username").isEmpty() ? r.s("nickName") : r.s("username");
        if (!name.isEmpty()) u.username = name;
        if (r.i("sex", 0) > 0) u.sex = r.i("sex", 0);
        if (r.has("slogen")) u.slogen = r.s("slogen");
        if (r.has("birthday")) u.birthday = r.s("birthday");
        if (r.has("area")) u.area = r.s("area");
        return userMap(u);
    }

    /** No SMS gateway: the code is kept for five minutes and written to the log. */
    Object sendCode(Req r) {
        String tel = r.s("tel");
        if (!tel.matches("1\\d{10}")) throw new Fail(BAD_PARAM, "手机号格式错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000)});
        System.out.println("[stub-server] SMS code for " + tel + ": " + code);
        return "验证码已发送";
    }

    String smsCode(String tel) {
        String[] c = codes.get(tel);
        return c == null ? null : c[0];
    }

    Object mobileLogin(Req r) {
        String tel = r.s("tel");
        checkCode(tel, r.s("code"));
        return userMap(account(tel));
    }

    /** A bound openId logs in; an unknown one needs tel + code (binding), else 4000407. */
    Object thirdPartyReg(Req r) {
        String id = r.s("identifier");
        if (id.isEmpty()) throw new Fail(BAD_PARAM, "缺少identifier");
        String key = r.s("identityType") + ":" + id;
        User u = byThirdParty.get(key);
        if (u == null) {
            String tel = r.s("tel");
            if (tel.isEmpty()) throw new Fail(BIND_PHONE, "请绑定手机号");
            checkCode(tel, r.s("code"));
            u = account(tel);
            byThirdParty.put(key, u);
            String name = r.s("nickName").isEmpty() ? r.s("nickname") : r.s("nickName");
            if (!name.isEmpty()) u.username = name;
            if (!r.s("avatar").isEmpty()) u.avatar = r.s("avatar");
            if (r.i("sex", 0) > 0) u.sex = r.i("sex", 0);
        }
        return userMap(u);
    }

    /** A guest on its first start sends its choices before it has a uid: they wait under its device id until it registers. */
    Object introGuide(Req r) {
        User u = user(r);
        if (u == null) {
            if (r.s("di").isEmpty()) throw new Fail(NOT_LOGGED_IN, "请先登录");
            u = pendingGuides.computeIfAbsent(r.s("di"), k -> new User());
        }
        u.introSex = r.i("sex", 0);
        u.introClassIds = r.s("classIds");
        return "ok";
    }

    Object feedback(Req r) {
        if (r.s("content").trim().isEmpty()) throw new Fail(BAD_PARAM, "反馈内容不能为空");
        Map<String, Object> row = map("uid", r.s("uid"), "telNo", r.s("telNo"), "content", r.s("content"),
                "deviceType", r.s("deviceType"), "os", r.s("os"), "wireless", r.s("wireless"), "time", now());
        feedback.add(row);
        System.out.println("[stub-server] feedback " + row);
        return "ok";
    }

    Object tags(Req r) {
        if (noPushTags) return new String[0];
        User u = users.get(r.l("id", r.l("uid", -1)));
        if (u == null) u = pendingGuides.get(r.s("di"));
        int sex = u == null ? 0 : u.sex != null ? u.sex : u.introSex;
        return new String[]{"sex_" + sex, "cno_" + r.s("cno")};
    }

    private void checkCode(String tel, String code) {
        String[] c = codes.get(tel);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail(CODE_FAILED, "验证失败");
        if (!c[0].equals(code)) throw new Fail(BAD_CODE, "验证码错误");
        codes.remove(tel);
    }

    private User account(String tel) {
        User u = byPhone.get(tel);
        if (u == null) {
            u = newUser("tk" + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()), false);
            u.phone = tel;
            u.username = "书友" + tel.substring(tel.length() - 4);
            byPhone.put(tel, u);
        }
        return u;
    }

    private User newUser(String signature, boolean guest) {
        User u = new User();
        u.userId = nextUid++;
        u.clientSignature = signature;
        u.username = (guest ? "游客" : "书友") + u.userId;
        users.put(u.userId, u);
        bySignature.put(signature, u);
        return u;
    }

    private Map<String, Object> userMap(User u) {
        return map("userId", u.userId, "clientSignature", u.clientSignature, "username", u.username,
                "avatar", u.avatar, "sex", u.sex, "slogen", u.slogen, "birthday", u.birthday, "area", u.area,
                "phone", u.phone, "userMoney", u.balance);
    }

    User user(Req r) {
        return users.get(r.l("uid", -1));
    }

    private User need(Req r) {
        User u = user(r);
        if (u == null) throw new Fail(NOT_LOGGED_IN, "请先登录");
        return u;
    }

    // ================= home, classify, ranks =================

    Object columnId(Req r) {
        return String.valueOf(data.defaultColumn);
    }

    Object columns(Req r) {
        List<Object> out = new ArrayList<>();
        for (Column c : data.columns) out.add(map("id", c.id, "title", c.title));
        return out;
    }

    /** homepage1/rank: a column's blocks, banners and menus plus the home rank strip. */
    Object columnData(Req r) {
        Column c = column(r.i("columnId", data.defaultColumn));
        List<Object> rankList = new ArrayList<>();
        int[][] strips = {{1, 0, 5}, {2, 1, 1}, {3, 2, 1}}; // strip type, channel, rank type (score / reads)
        for (int[] s : strips) {
            for (Novel n : limit(rank(s[1], s[2]), 9)) {
                Map<String, Object> m = item(n);
                m.put("type", s[0]);
                rankList.add(m);
            }
        }
        return map("topicBlocks", topicBlocks(c), "novelRankList", rankList, "banners", c.banners, "menus", c.menus);
    }

    Object blockNovels(Req r) {
        return items(page(blockList(block(r.l("blockId", 0))), r.i("page", 1), 20));
    }

    Object rankList(Req r) {
        return items(limit(rank(r.i("channel", 0), r.i("type", 0)), 50));
    }

    /** query-initialization: the classifies of one level (JSON body {status, level}). */
    Object classifyLevel(Req r) {
        int level = r.i("level", 1);
        List<Object> list = new ArrayList<>();
        for (Classify c : classifies.values()) if (c.level == level) list.add(classifyMap(c));
        return map("list", list);
    }

    Object lowerClassify(Req r) {
        return children(r.i("id", 0));
    }

    /** The level-2 classifies of the male (1) and female (2) channels, for the first-start guide. */
    Object introClassify(Req r) {
        List<Object> list = children(1);
        list.addAll(children(2));
        return list;
    }

    /** selectNovelInfoByClassId: JSON {classifyId, currentPage, pageSize, type 0 hot / 1 newest}. */
    Object novelsByClass(Req r) {
        int classifyId = r.i("classifyId", 0);
        List<Novel> list = filter(n -> under(n.classifyId, classifyId));
        list.sort(r.i("type", 0) == 1 ? NEWEST : byLong(n -> n.readCount));
        return map("list", items(page(list, r.i("currentPage", 1), r.i("pageSize", 20))));
    }

    Object regions(Req r) {
        int parent = r.i("parentId", 999999);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.regions) {
            if (parent == 999999 || e.getAsJsonObject().get("parentId").getAsInt() == parent) out.add(e);
        }
        return out;
    }

    private Column column(int id) {
        for (Column c : data.columns) if (c.id == id) return c;
        throw new Fail(NOT_FOUND, "栏目不存在");
    }

    private Block block(long id) {
        for (Block b : data.blocks) if (b.id == id) return b;
        throw new Fail(NOT_FOUND, "板块不存在");
    }

    /** A column's blocks, each with its first novels. */
    private List<Object> topicBlocks(Column c) {
        List<Object> blocks = new ArrayList<>();
        for (long id : c.blocks) {
            Block b = block(id);
            blocks.add(map("id", b.id, "title", b.title, "type", b.type, "template", b.template, "more", b.more,
                    "defaultBlock", b.defaultBlock, "topicItemList", items(limit(blockList(b), b.limit)),
                    "multiFunctionItemList", b.items));
        }
        return blocks;
    }

    /** A block lists chosen novels, or a rank (by type and channel) worked out from the state. */
    private List<Novel> blockList(Block b) {
        if (b.novelIds == null) return b.rank < 0 ? new ArrayList<>() : rank(b.channel, b.rank);
        List<Novel> list = new ArrayList<>();
        for (long id : b.novelIds) if (novels.containsKey(id) && novels.get(id).status == 1) list.add(novels.get(id));
        return list;
    }

    /** channel 0 all / 1 male / 2 female; type 0 sales, 1 reads, 2 finished, 3 newest, 4 free, 5 score. */
    private List<Novel> rank(int channel, int type) {
        List<Novel> list = filter(n -> (channel == 0 || root(n.classifyId) == channel)
                && (type != 2 || n.isFinish == 1) && (type != 4 || free(n)));
        list.sort(type == 0 ? byLong(n -> n.salesCount) : type == 3 ? NEWEST : type == 5 ? BY_SCORE : byLong(n -> n.readCount));
        return list;
    }

    private List<Novel> byScore(int channel) {
        return rank(channel, 5);
    }

    private List<Object> children(int parentId) {
        List<Object> list = new ArrayList<>();
        for (Classify c : classifies.values()) if (c.parentId == parentId) list.add(classifyMap(c));
        return list;
    }

    private Map<String, Object> classifyMap(Classify c) {
        return map("id", c.id, "classifyName", c.classifyName, "coverUrl", c.coverUrl, "parentId", c.parentId,
                "level", c.level, "count", filter(n -> under(n.classifyId, c.id)).size(), "select", 0);
    }

    private boolean under(int classifyId, int ancestor) {
        for (Classify c = classifies.get(classifyId); c != null; c = classifies.get(c.parentId)) {
            if (c.id == ancestor) return true;
        }
        return false;
    }

    private int root(int classifyId) {
        Classify c = classifies.get(classifyId);
        while (c != null && c.parentId != 0) c = classifies.get(c.parentId);
        return c == null ? 0 : c.id;
    }

    // ================= novels, chapters, search, recommendations =================

    Object novelInfo(Req r) {
        Novel n = onShelf(novel(r.has("id") ? r.l("id", 0) : r.l("novelId", 0)));
        User u = user(r);
        Map<String, Object> m = item(n);
        Chapter first = n.chapters.get(0), last = n.chapters.get(n.chapters.size() - 1);
        m.putAll(map("copyright", n.copyright, "sourceUrl", n.sourceUrl, "copyrightNotice", n.copyrightNotice,
                "theFirstChapterId", String.valueOf(first.id), "theFirstChapterName", first.title,
                "theLatestChapterName", last.title, "collectStatus", u != null && u.collects.contains(n.id) ? 1 : 0,
                "thirdNovelClassifyId", n.classifyId, "paymentType", n.paymentType, "totalPrice", n.totalPrice,
                "discount", n.discount, "tags", n.tags));
        return m;
    }

    /** Chapters in reading order; isFree per user: 1 free, 0 locked, 2 bought. */
    Object chapterList(Req r) {
        Novel n = novel(r.l("id", r.l("novelId", 0)));
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < n.chapters.size(); i++) {
            Chapter c = n.chapters.get(i);
            list.add(map("id", c.id, "chapter", c.title, "chapterNo", i + 1, "isFree", access(u, n, i)));
        }
        return map("novelChapterList", list);
    }

    /** A chapter's text; a locked chapter comes without text, with its price. */
    Object chapterText(Req r) {
        int id = r.i("chapterId", r.i("id", 0));
        Novel n = novels.get((long) (id / 100));
        if (n == null || id % 100 < 1 || id % 100 > n.chapters.size()) throw new Fail(NOT_FOUND, "章节不存在");
        onShelf(n);
        int index = id % 100 - 1;
        Chapter c = n.chapters.get(index);
        int access = access(user(r), n, index);
        if (access != 0) n.readCount++;
        return map("id", c.id, "chapterId", c.id, "novelId", n.id, "chapter", c.title, "chapterNo", index + 1,
                "chapterContent", access == 0 ? "" : c.content + "\n", "isFree", access, "price", n.price);
    }

    /** Title, author or tag contains the text; a search that finds something counts for the hot words. */
    Object search(Req r) {
        String text = r.s("text").trim().toLowerCase();
        if (text.isEmpty()) return new ArrayList<>();
        List<Novel> list = filter(n -> n.title.toLowerCase().contains(text) || n.author.toLowerCase().contains(text)
                || n.tags != null && n.tags.contains(text));
        if (!list.isEmpty()) searches.merge(r.s("text").trim(), 1, Integer::sum);
        list.sort(byLong(n -> n.readCount));
        return items(limit(list, 50));
    }

    Object titleMatch(Req r) {
        String text = r.s("text").trim().toLowerCase();
        List<Object> out = new ArrayList<>();
        if (text.isEmpty()) return out;
        for (Novel n : limit(filter(n -> n.title.toLowerCase().contains(text)), 10)) out.add(map("id", n.id, "title", n.title));
        return out;
    }

    /** The configured hot words, then the words most searched with a result. */
    Object hotWords(Req r) {
        JsonArray out = data.hotWords.deepCopy();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : out) seen.add(e.getAsJsonObject().get("title").getAsString());
        List<Map.Entry<String, Integer>> searched = new ArrayList<>(searches.entrySet());
        searched.sort((a, b) -> b.getValue() - a.getValue());
        for (Map.Entry<String, Integer> e : searched) {
            if (out.size() >= 10) break;
            if (!seen.add(e.getKey())) continue;
            JsonObject w = new JsonObject();
            w.addProperty("title", e.getKey());
            w.addProperty("hot", e.getValue() > 2 ? 1 : 0);
            out.add(w);
        }
        return out;
    }

    /** recommend/class: same classify first (classIfyId), then the user's guide choices, then by reads. */
    Object recommend(Req r) {
        int classifyId = r.i("classIfyId", 0);
        User u = user(r);
        Set<String> chosen = new HashSet<>();
        if (u != null && !u.introClassIds.isEmpty()) Collections.addAll(chosen, u.introClassIds.split(","));
        int sex = u == null ? 0 : u.introSex;
        List<Novel> list = filter(n -> true);
        list.sort(byLong((Novel n) -> (classifyId != 0 && under(n.classifyId, classifyId) ? 4 : 0)
                + (chosen.contains(String.valueOf(parent(n.classifyId))) ? 2 : 0)
                + (sex != 0 && root(n.classifyId) == sex ? 1 : 0)).thenComparing(byLong(n -> n.readCount)));
        return items(page(list, r.i("currentPage", 1), r.i("pageSize", r.i("size", 6))));
    }

    private int parent(int classifyId) {
        Classify c = classifies.get(classifyId);
        return c == null ? 0 : c.parentId;
    }

    private Novel novel(long id) {
        Novel n = novels.get(id);
        if (n == null) throw new Fail(NOT_FOUND, "书籍不存在");
        return n;
    }

    /** A novel taken off the shelf is refused with 5013. */
    private static Novel onShelf(Novel n) {
        if (n.status != 1) throw new Fail(OFF_SHELF, "《" + n.title + "》已下架");
        return n;
    }

    private boolean free(Novel n) {
        return n.paymentType == 0 && n.price == 0;
    }

    private int access(User u, Novel n, int index) {
        if (free(n) || index < n.freeChapters) return 1;
        if (u != null && (u.boughtBooks.contains(n.id) || u.boughtChapters.contains(n.chapters.get(index).id))) return 2;
        return 0;
    }

    private int textCount(Novel n) {
        int count = 0;
        for (Chapter c : n.chapters) count += c.content.length();
        return count;
    }

    /** A list item (Novel, NovelV2Bean, BookBannerBean and BookshelfBean read from these keys). */
    private Map<String, Object> item(Novel n) {
        Classify c = classifies.get(n.classifyId);
        int textCount = textCount(n);
        return map("id", n.id, "novelId", n.id, "title", n.title, "author", n.author, "coverUrl", n.coverUrl,
                "introduction", n.introduction, "classifyName", c == null ? "" : c.classifyName, "isFinish", n.isFinish,
                "textCount", textCount, "wordCount", textCount, "chapterCount", n.chapters.size(),
                "score", n.score, "status", n.status);
    }

    private List<Object> items(List<Novel> list) {
        List<Object> out = new ArrayList<>();
        for (Novel n : list) out.add(item(n));
        return out;
    }

    private List<Novel> filter(Predicate<Novel> p) {
        List<Novel> list = new ArrayList<>();
        for (Novel n : novels.values()) if (n.status == 1 && p.test(n)) list.add(n);
        return list;
    }

    private static final Comparator<Novel> NEWEST = (a, b) -> b.createdAt.compareTo(a.createdAt);
    private static final Comparator<Novel> BY_SCORE = (a, b) -> Double.compare(Double.parseDouble(b.score), Double.parseDouble(a.score));

    /** Highest first. */
    private static Comparator<Novel> byLong(java.util.function.ToLongFunction<Novel> f) {
        return (a, b) -> Long.compare(f.applyAsLong(b), f.applyAsLong(a));
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static <T> List<T> limit(List<T> list, int size) {
        return page(list, 1, size);
    }

    // ================= shelf and collections =================

    Object shelf(Req r) {
        User u = need(r);
        List<Novel> list = new ArrayList<>();
        for (long id : u.shelf) list.add(novels.get(id));
        Collections.reverse(list);
        return items(list);
    }

    Object shelfSave(Req r) {
        User u = need(r);
        for (long id : r.ids("novelIds")) {
            if (novels.containsKey(id)) {
                u.shelf.remove(id);
                u.shelf.add(id);
            }
        }
        return "ok";
    }

    Object shelfDelete(Req r) {
        need(r).shelf.removeAll(r.ids("novelIds"));
        return "ok";
    }

    /** Starter books for an empty shelf: the best rated not on the user's shelf. */
    Object shelfRecommend(Req r) {
        User u = user(r);
        List<Novel> list = byScore(0);
        if (u != null) list.removeIf(n -> u.shelf.contains(n.id));
        return items(limit(list, 6));
    }

    /** addCollect: type 0 cancels, otherwise adds. */
    Object addCollect(Req r) {
        User u = need(r);
        long id = novel(r.l("novelId", 0)).id;
        if (r.i("type", 1) == 0) u.collects.remove(id);
        else u.collects.add(id);
        return "ok";
    }

    Object deleteCollect(Req r) {
        need(r).collects.remove(r.l("novelId", 0));
        return "ok";
    }

    Object deleteCollects(Req r) {
        need(r).collects.removeAll(r.ids("ids"));
        return "ok";
    }

    Object collects(Req r) {
        List<Novel> list = new ArrayList<>();
        for (long id : need(r).collects) list.add(novels.get(id));
        Collections.reverse(list);
        return items(list);
    }

    // ================= prices and buying =================

    /** Whole-book price (or the locked chapters' sum) and the balance, as numeric strings. */
    Object novelPrice(Req r) {
        User u = need(r);
        Novel n = novel(r.l("novelId", 0));
        return map("novelMoney", String.valueOf(bookPrice(u, n)), "userMoney", String.valueOf(u.balance));
    }

    /** Batch offers from the start chapter, cut to the locked chapters left. */
    Object priceCards(Req r) {
        User u = need(r);
        Novel n = novel(r.l("novelId", 0));
        int remain = locked(u, n, r.i("startChapterId", 0), Integer.MAX_VALUE).size();
        List<Object> out = new ArrayList<>();
        Set<Integer> counts = new HashSet<>();
        for (Card c : data.priceCards) {
            int count = Math.min(c.count, remain);
            if (count <= 0 || !counts.add(count)) continue;
            Card offer = offer(count);
            out.add(map("columnName", (count < c.count ? "剩余" : "后") + count + "章", "discount", offer.discount,
                    "discountName", offer.discountName, "chapterCount", count));
        }
        return out;
    }

    Object chapterPrice(Req r) {
        User u = need(r);
        Novel n = novel(r.l("novelId", 0));
        int start = r.i("startChapterId", 0);
        List<Chapter> buy = locked(u, n, start, r.i("chapterNum", 1));
        int original = buy.size() * n.price;
        return map("balance", u.balance, "reallyBuyMoney", discounted(original, buy.size()), "originalBuyMoney", original,
                "remainChapterCount", locked(u, n, start, Integer.MAX_VALUE).size(), "theLeastChapterCount", 1);
    }

    /**
     * insert-NovelBatchBuy: payType 1 whole book, 2 one chapter (chapterId), 4 a batch (chapterId or
     * startChapterId + chapterNum, or chapterIds). The price is worked out here, never taken from
     * the client; a balance short of it is refused.
     */
    Object buy(Req r) {
        User u = need(r);
        Novel n = onShelf(novel(r.l("novelId", 0)));
        int payType = r.i("payType", 2);
        int start = r.i("chapterId", r.i("startChapterId", 0));
        List<Chapter> chapters;
        int cost;
        if (payType == 1) {
            chapters = locked(u, n, n.chapters.get(0).id, Integer.MAX_VALUE);
            cost = bookPrice(u, n);
        } else {
            chapters = new ArrayList<>();
            if (r.has("chapterIds")) {
                for (long id : r.ids("chapterIds")) chapters.addAll(locked(u, n, (int) id, 1));
            } else {
                chapters = locked(u, n, start, payType == 2 ? 1 : Math.max(1, r.i("chapterNum", r.i("chapterCount", 1))));
            }
            cost = discounted(chapters.size() * n.price, chapters.size());
        }
        if (chapters.isEmpty() || u.boughtBooks.contains(n.id)) throw new Fail(NOTHING_TO_BUY, "已购买，无需重复购买");
        if (u.balance < cost) throw new Fail(BALANCE_SHORT, "余额不足，请充值");
        u.balance -= cost;
        if (payType == 1) u.boughtBooks.add(n.id);
        for (Chapter c : chapters) u.boughtChapters.add(c.id);
        n.salesCount++;
        String orderNo = orderNo("C");
        String what = payType == 1 ? "全本" : chapters.size() == 1 ? chapters.get(0).title
                : chapters.get(0).title + " 等" + chapters.size() + "章";
        u.orders.add(map("orderNo", orderNo, "novelId", n.id, "pname", n.title, "coverUrl", n.coverUrl, "chapter", what,
                "amount", cost, "orderType", payType, "modifiedTime", now()));
        return orderNo;
    }

    private int bookPrice(User u, Novel n) {
        if (n.paymentType == 1) return u.boughtBooks.contains(n.id) ? 0 : n.totalPrice;
        return locked(u, n, n.chapters.get(0).id, Integer.MAX_VALUE).size() * n.price;
    }

    /** Up to count locked chapters from the chapter with id start (or the first), in reading order. */
    private List<Chapter> locked(User u, Novel n, int start, int count) {
        List<Chapter> out = new ArrayList<>();
        boolean started = start == 0 || start / 100 != n.id;
        for (int i = 0; i < n.chapters.size() && out.size() < count; i++) {
            started |= n.chapters.get(i).id == start;
            if (started && access(u, n, i) == 0) out.add(n.chapters.get(i));
        }
        return out;
    }

    private int discounted(int original, int chapters) {
        return (int) Math.round(original * Double.parseDouble(offer(chapters).discount));
    }

    /** The best offer whose chapter count the purchase reaches. */
    private Card offer(int chapters) {
        Card best = new Card();
        best.discount = "1";
        best.discountName = "";
        for (Card c : data.priceCards) {
            if (chapters >= c.count && Double.parseDouble(c.discount) < Double.parseDouble(best.discount)) best = c;
        }
        return best;
    }

    // ================= wallet, recharge and orders =================

    Object rechargeAmounts(Req r) {
        return data.rechargeAmounts;
    }

    Object payMethods(Req r) {
        return data.payMethods;
    }

    /** A recharge order stays unpaid: billing is not rebuilt (only a test may mark it paid). */
    Object saveRecord(Req r) {
        return newRecharge(need(r), r, r.i("payType", 0)).orderNo;
    }

    /** The pay paths: they hand the client what it needs to open billing for an order (made here when none is named). */
    Object pay(Req r, int type) {
        User u = need(r);
        Recharge o = null;
        for (Recharge x : u.recharges) if (x.orderNo.equals(r.s("orderNo"))) o = x;
        if (o == null) o = newRecharge(u, r, type);
        String page = base + "/pay/h5.html?orderNo=" + o.orderNo + "&payType=" + type;
        switch (type) {
            case 1:
                return map("appScheme", "", "pluginParams", page, "gateway", base + "/pay/h5.html");
            case 2:
                return map("appId", "stub", "pluginParams", page, "redirectUrl", "");
            case 5:
                return map("appid", "stub", "partnerid", "stub", "prepayid", o.orderNo, "noncestr", Long.toHexString(random.nextLong()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", md5(o.orderNo));
            default:
                return "out_trade_no=" + o.orderNo + "&total_amount=" + String.format("%.2f", o.money) + "&subject=" + o.amount;
        }
    }

    /** The named (or latest) order's pay status: "1" paid, "0" unpaid. */
    Object payQuery(Req r) {
        User u = need(r);
        Recharge o = null;
        for (Recharge x : u.recharges) if (r.s("orderNo").isEmpty() || x.orderNo.equals(r.s("orderNo"))) o = x;
        if (o == null) throw new Fail(NOT_FOUND, "订单不存在");
        return String.valueOf(o.payStatus);
    }

    /** Test-only billing: marks the user's latest unpaid recharge paid and credits it. */
    String markLatestPaid(long uid) {
        User u = users.get(uid);
        if (u == null) return null;
        for (int i = u.recharges.size() - 1; i >= 0; i--) {
            Recharge o = u.recharges.get(i);
            if (o.payStatus != 1) {
                o.payStatus = o.fetchStatus = 1;
                o.payTime = now();
                u.balance += o.amount;
                return o.orderNo;
            }
        }
        return null;
    }

    Object consumeOrders(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(need(r).orders);
        Collections.reverse(list);
        return page(list, r.i("currentPage", 1), r.i("pageSize", 20));
    }

    Object rechargeOrders(Req r) {
        List<Object> list = new ArrayList<>();
        for (Recharge o : need(r).recharges) {
            list.add(0, map("orderNo", o.orderNo, "payType", o.payType, "payTime", o.payTime, "money", o.money,
                    "amount", o.amount, "payStatus", o.payStatus, "fetchStatus", o.fetchStatus));
        }
        return page(list, r.i("currentPage", 1), r.i("pageSize", 20));
    }

    /** amount = the product's 贝壳 plus its gift (1 元 = 100 贝壳 when no product has that price). */
    private Recharge newRecharge(User u, Req r, int payType) {
        double money = r.d("money", 0);
        if (money <= 0) throw new Fail(BAD_PARAM, "充值金额错误");
        Recharge o = new Recharge();
        o.money = money;
        o.amount = (int) Math.round(money * 100);
        for (JsonElement e : data.rechargeAmounts) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("money").getAsDouble() == money) o.amount = p.get("amount").getAsInt() + p.get("gift").getAsInt();
        }
        o.payType = payType == 5 ? 2 : payType == 6 ? 1 : payType; // the order lists know 1 Alipay, 2 WeChat
        o.payTime = now();
        o.orderNo = orderNo("R");
        u.recharges.add(o);
        return o;
    }

    // ================= configs, ads, misc =================

    /** A newer release than the client's version is offered with its type; else type 0. */
    Object version(Req r) {
        String latest = data.version.get("ver").getAsString();
        if (compareVersions(r.s("version"), latest) < 0) return data.version;
        return map("type", 0, "ver", latest);
    }

    Object floatingScreen(Req r) {
        int position = r.i("pagePosition", 0);
        for (JsonElement e : data.floatingScreens) {
            if (e.getAsJsonObject().get("pagePosition").getAsInt() == position) return e;
        }
        return null;
    }

    /** A page's open-book rules with their md5: 5005 when the client's md5 is current, 5006 when its rules were withdrawn. */
    Object actionConfig(Req r) {
        JsonElement list = data.actionConfigs.get(String.valueOf(r.i("pagePosition", 0)));
        String md5 = r.s("md5");
        if (list == null || list.getAsJsonArray().size() == 0) {
            if (!md5.isEmpty()) throw new Fail(CONFIG_GONE, "配置已失效");
            return map("md5", "", "list", new JsonArray());
        }
        String current = md5(list.toString());
        if (current.equals(md5)) throw new Fail(CONFIG_NEWEST, "配置已是最新");
        return map("md5", current, "list", list);
    }

    Object staticPage(Req r) {
        JsonElement page = data.staticPages.get(r.s("id"));
        return page != null ? page : map("status", 0, "url", "");
    }

    Object userMenu(Req r) {
        return data.userMenu;
    }

    /** The ad service's plain stand-in: the configured slots are open, every other is closed. */
    Object adConfig(int position) {
        for (Ad ad : data.ads) {
            if (ad.positions.contains(position)) {
                JsonObject c = ad.config.deepCopy();
                c.addProperty("advertisingId", position);
                return c;
            }
        }
        return map("status", 0, "advertisingId", position);
    }

    Recharge rechargeOrder(String orderNo) {
        for (User u : users.values()) for (Recharge o : u.recharges) if (o.orderNo.equals(orderNo)) return o;
        return null;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String orderNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
