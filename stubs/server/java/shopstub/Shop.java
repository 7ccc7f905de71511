/*
 * The shop stand-in's state and endpoints (see ShopServer): goods, menus, members, vouchers, orders and
 * withdrawals seeded from shop.json and changed in memory as members act. Every reply is computed from
 * the request; its keys are the property names of the app's beans.
 */
package shopstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

class Shop {
    private static final int PAGE = 4; // small pages, so that paging shows
    private static final String IMG = "https://img.shop.example/";
    private static final String NO_END = "1970-01-01 08:00:00"; // the app's "no expiry" time
    // sort codes the app sends, by endpoint family: "-" = descending; price is the end price
    private static final Map<String, String> TB_PX = map("1", "-price", "2", "price", "3", "-sale", "4", "sale");
    private static final Map<String, String> LIST_PX = map("1", "-sale", "2", "price", "4", "-coupon"); // 销量, 价格, 券额
    private static final Map<String, String> JD_PX = map("2", "-sale", "6", "sale", "4", "price", "5", "-price");
    private static final Map<String, String> PDD_SORT = map("3", "price", "4", "-price", "5", "sale", "6", "-sale");
    private static final Map<String, String> TK_SORT = map("price_desc", "-price", "price_asc", "price",
            "total_sale_num_desc", "-sale", "total_sale_num_asc", "sale", "coupon_info_money_desc", "-coupon", "coupon_info_money_asc", "coupon");

    private final JSONObject db, site;
    private final List<JSONObject> goods = new ArrayList<>();
    private final Map<String, String> captchas = new HashMap<>(), oauthCodes = new HashMap<>();
    private final Map<String, LinkedHashMap<String, JSONObject>> favourites = new HashMap<>();
    private final Map<String, LinkedList<JSONObject>> footprints = new HashMap<>();
    private final Random random = new Random();

    Shop(String json) {
        db = JSON.parseObject(json, Feature.OrderedField);
        site = db.getJSONObject("site");
        for (Object g : db.getJSONArray("goods")) goods.add((JSONObject) g);
    }

    // ---------------------------------------------------------------- app/index.php

    /** The reply to one app request, or null when no endpoint matches. */
    synchronized Object api(Map<String, String> p) {
        String act = p.getOrDefault("do", ""), ajax = p.getOrDefault("ajax", "");
        JSONObject me = member("userid", p.get("uid")); // the app sends the member's userid as its token
        switch (act) {
            case "index_api": return index();
            case "jd_index": case "pdd_index": {
                String store = act.substring(0, act.indexOf('_'));
                return o("status", "1", "rate", site.get("rate"), "lm", site.get("lm"), "pid", site.get("pid"),
                        "fzlist", db.getJSONObject("categories").get(store), "menu_list0", menus(db.getJSONArray(store + "_banners")));
            }
            case "jd_category": case "pdd_category":
                return list(p, filter(goods(act.substring(0, act.indexOf('_'))), g -> g.getString("cid").equals(p.get("opt_id"))));
            case "Newcatpost": case "cqlistajax": {
                String sort = LIST_PX.get(p.containsKey("lx") ? p.get("lx") : p.get("px"));
                List<JSONObject> l = goods("tb", "tmall");
                if (act.equals("cqlistajax")) l = filter(l, g -> matches(g, p.get("key")));
                else if (!empty(p.get("type"))) l = filter(l, g -> g.getString("cid").equals(p.get("type")));
                else if (!empty(p.get("price2"))) l = filter(l, g -> end(g) <= num(p.get("price2")));
                else if (!empty(p.get("hd"))) l = filter(l, g -> has(g, "hd", p.get("hd")));
                return list(p, sorted(l, sort));
            }
            case "tbapi":
                if (ajax.equals("search_list")) return list(p, sorted(filter(goods("tb", "tmall"), g -> matches(g, p.get("keywords"))
                        && inRange(g, p.get("start_price"), p.get("end_price"))
                        && (!"1".equals(p.get("is_tmall")) || g.getString("store").equals("tmall"))
                        && (!"true".equals(p.get("has_coupon")) || num(g.getString("couponmoney")) > 0)
                        && (!"1".equals(p.get("need_free_shipment")) || "1".equals(g.getString("free")))), TB_PX.get(p.get("px"))));
                // HotListFragment sends its later pages and refreshes with no ajax: the material list is the default
                if (ajax.equals("material_list") || ajax.isEmpty()) return list(p, material(p, goods("tb", "tmall")));
                return null;
            case "sshottop1111_api": return list(p, sorted(material(p, goods("tb", "tmall")), "-sale"));
            case "pptop1111_api": return list(p, sorted(material(p, goods("tmall")), "-sale"));
            case "hhgyb1111_api": return list(p, sorted(material(p, goods("tb", "tmall")), "-coupon"));
            case "muying_api": return list(p, filter(goods("tb", "tmall"), g -> has(g, "material", "muying")));
            case "jdcjgoodslist_api":
                return list(p, sorted(filter(goods("jd"), g -> matches(g, p.get("key")) && inRange(g, p.get("pricefrom"), p.get("priceto"))
                        && (!"1".equals(p.get("quan")) || num(g.getString("couponmoney")) > 0)), JD_PX.get(p.get("px"))));
            case "pddgoodslist_api":
                return list(p, sorted(filter(goods("pdd"), g -> matches(g, p.get("key")) && inRange(g, p.get("pricefrom"), p.get("priceto"))
                        && (!"true".equals(p.get("with_coupon")) || num(g.getString("couponmoney")) > 0)), PDD_SORT.get(p.get("sort_type"))));
            case "views_api": case "pddview_api": case "jdview_api": return detail(p, me);
            case "shoucang_api": return favourite(p, me);
            case "shoucanglist_api":
                return o("status", "1", "sclist", new ArrayList<>(favs(p.get("uid")).values()));
            case "footprintlist_api": {
                Map<String, JSONArray> days = new LinkedHashMap<>();
                for (JSONObject f : steps(p.get("uid"))) days.computeIfAbsent(f.getString("time"), k -> new JSONArray()).add(f);
                JSONArray data = new JSONArray();
                days.forEach((day, l) -> data.add(o("time", day, "data", l)));
                return o("status", "1", "data", data);
            }
            case "member_api": return me == null ? fail("请先登录") : loginBean(me, "");
            case "logins_api": return login(p);
            case "sms": return captcha(p.get("mobile"));
            case "update_info_api": return updateInfo(p, me);
            case "member_ajax_api": return me == null ? fail("请先登录") : memberAjax(p, me);
            case "tixianpost_api": return me == null ? fail("请先登录") : withdraw(p, me);
            case "ttlxj_api": return me == null ? fail("请先登录") : redPacket(p, me);
            case "user_api":
                if (ajax.equals("yyg_list")) return o("status", "1", "money", site.get("zero_money"), "data", zeroList());
                return null;
            case "ajax_api": return ajax(p, me);
            case "kfqq_api": return put(copy(db.getJSONObject("kefu")), "status", "1");
            case "news_api":
                return list(p, filter(objects(db.getJSONArray("news")), n -> empty(p.get("type")) || n.getString("type").equals(p.get("type"))));
            case "orderlist_api": case "orderlistss_api": case "orderlists_api":
                return me == null ? fail("请先登录") : orders(p, me, act);
            case "addorder_api": return me == null ? fail("请先登录") : claimOrder(p.get("orderid"), me);
            case "kaola_goodsinfo": {
                Matcher m = Pattern.compile("/product/(\\d+)").matcher(p.getOrDefault("url", ""));
                String id = m.find() ? m.group(1) : "";
                JSONObject k = objects(db.getJSONArray("kaola")).stream().filter(x -> x.getString("id").equals(id)).findFirst().orElse(null);
                return o("itemid", id, "tkmoney", k == null ? "0" : k.getString("tkmoney"));
            }
            case "kaola_intercept": return o("status", "1", "data", site.get("kaola_prefixes"));
            case "pdd_activity_api":
                return o("status", "1", "url", "https://mobile.yangkeduo.com/promotion_op.html?type=27&id=" + p.getOrDefault("theme_id", "")
                        + "&pid=" + site.get("pid") + (me == null ? "" : "&uid=" + me.get("userid")));
            case "suning_api":
                return o("status", "1", "url", "https://m.suning.com/activity/union.html?pid=" + site.get("pid") + (me == null ? "" : "&uid=" + me.get("userid")));
            case "":
                return "Account".equals(p.get("m")) ? account(p) : null;
            default: return null;
        }
    }

    private Object ajax(Map<String, String> p, JSONObject me) {
        switch (p.getOrDefault("type", "")) {
            case "url_search": return clip(p.getOrDefault("url", ""));
            case "floating_icon": {
                JSONObject f = db.getJSONObject("float"), r = o("status", "1");
                for (String k : f.keySet()) r.put(k, menu(f.getJSONObject(k)));
                return r;
            }
            case "encryption":
                return o("status", "1", "name", p.get("name"), "data", md5(p.getOrDefault("device_number", "") + p.getOrDefault("name", "")));
            case "android_version_update": return put(copy(db.getJSONObject("version")), "status", "1");
            case "brand_info": case "brand_infos": {
                JSONObject g = find(p.getOrDefault("url", ""));
                return g == null ? o("status", "1", "msg", "该商品暂无优惠") : item(g);
            }
            case "promote_list": {
                JSONArray r = new JSONArray();
                for (JSONObject c : objects(db.getJSONArray("commend"))) {
                    JSONObject g = good(c.getString("itemid"));
                    if (g != null && (empty(p.get("types")) || c.getString("types").equals(p.get("types"))))
                        r.add(put(item(g), "content", c.get("content")));
                }
                return r;
            }
            case "tree_list": {
                JSONArray t = db.getJSONObject("trees").getJSONArray(p.getOrDefault("id", ""));
                JSONArray data = new JSONArray();
                if (t != null) for (JSONObject n : objects(t)) {
                    JSONArray kids = new JSONArray();
                    for (JSONObject k : objects(n.getJSONArray("data"))) kids.add(put(copy(k), "pic", IMG + "zone/" + k.get("id") + ".png"));
                    data.add(o("id", n.get("id"), "title", n.get("title"), "pic", IMG + "zone/" + n.get("id") + ".png", "data", kids));
                }
                return o("status", "1", "data", data);
            }
            case "zq_list": {
                Set<String> ids = zone(p.getOrDefault("zqtype", ""));
                return list(p, sorted(filter(goods("tb", "tmall"), g -> g.getJSONArray("zq") != null
                        && g.getJSONArray("zq").stream().anyMatch(ids::contains)), TB_PX.get(p.get("px"))));
            }
            case "hot_search_list": {
                JSONArray r = new JSONArray();
                for (Object w : db.getJSONArray("hot")) r.add(o("text", w));
                return r;
            }
            case "type_list_info": {
                String cid = p.getOrDefault("cid", "");
                boolean known = goods.stream().anyMatch(g -> g.getString("cid").equals(cid));
                List<JSONObject> l = filter(goods("tb", "tmall"), g -> known ? g.getString("cid").equals(cid) : matches(g, p.get("q")));
                if ("new".equals(p.get("sort"))) Collections.reverse(l);
                JSONArray r = new JSONArray();
                r.addAll(page(sorted(l, TK_SORT.get(p.get("sort"))), p).stream().map(this::item).collect(Collectors.toList()));
                return r;
            }
            case "gfhuodong_list": {
                JSONArray r = new JSONArray();
                int i = 0;
                for (JSONObject h : objects(db.getJSONArray("huodong"))) r.add(put(copy(h), "picurl", IMG + "huodong/" + (++i) + ".png"));
                return r;
            }
            case "telephone_charge":
                return o("status", "1", "url", "https://www.shop.example/app/#/pages/recharge/index" + (me == null ? "" : "?uid=" + me.get("userid")));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- goods

    private Object index() {
        JSONArray lbad = new JSONArray();
        int i = 0;
        for (JSONObject b : objects(db.getJSONArray("lbad"))) lbad.add(put(copy(b), "pic", IMG + "banner/" + (++i) + ".png"));
        JSONArray types = new JSONArray();
        for (JSONObject t : objects(db.getJSONArray("tpye_list"))) types.add(put(copy(t), "pic", IMG + "type/" + t.get("id") + ".png"));
        JSONObject r = o("status", "1", "lbad", lbad, "dluid", site.get("dluid"), "rate", site.get("rate"), "lm", site.get("lm"),
                "pid", site.get("pid"), "tpye_list", types);
        JSONObject menus = db.getJSONObject("menus");
        for (String k : menus.keySet()) r.put(k, menus(menus.getJSONArray(k)));
        r.put("fzlist", db.getJSONObject("categories").get("tb"));
        r.put("tjlist", sorted(goods("tb", "tmall"), "-coupon").stream().limit(6).map(this::item).collect(Collectors.toList()));
        r.put("newuserlist", zeroList());
        return r;
    }

    private JSONArray zeroList() {
        JSONArray r = new JSONArray();
        for (JSONObject g : filter(goods, g -> g.containsKey("subsidies")))
            r.add(put(put(item(g), "subsidies", g.get("subsidies")), "money", site.get("zero_money")));
        return r;
    }

    private Object detail(Map<String, String> p, JSONObject me) {
        JSONObject g = good(p.get("itemid"));
        if (g == null) return o("status", "0", "msg", "商品已下架", "scview", "false");
        String uid = p.get("uid");
        if (!empty(uid) && !"true".equals(p.get("isUI"))) { // a footprint per visit, newest first
            LinkedList<JSONObject> l = steps(uid);
            l.removeIf(f -> f.getString("goodsid").equals(g.getString("itemid")));
            l.addFirst(put(saved(g), "time", LocalDate.now().toString()));
            while (l.size() > 30) l.removeLast();
        }
        JSONArray vouchers = new JSONArray();
        if (me != null && isTb(g))
            for (JSONObject v : usable(me, g)) vouchers.add(voucher(v));
        vouchers.sort(Comparator.comparingDouble(v -> -num(((JSONObject) v).getString("money"))));
        JSONArray tbview = new JSONArray();
        tbview.add(o("string", pics(g, "goods")));
        return o("status", "1", "msg", "", "scview", String.valueOf(!empty(uid) && favs(uid).containsKey(g.getString("itemid"))),
                "views", full(g), "tbview", tbview, "vouchers_list", vouchers);
    }

    private Object favourite(Map<String, String> p, JSONObject me) {
        if (empty(p.get("uid"))) return fail("请先登录");
        LinkedHashMap<String, JSONObject> f = favs(p.get("uid"));
        String id = p.getOrDefault("itemid", "");
        if (f.remove(id) != null) return o("status", "1", "msg", "已取消收藏", "scview", "false");
        JSONObject g = good(id);
        JSONObject s = g != null ? saved(g) : o("goodsid", id, "title", p.get("title"), "itemprice", p.get("itemprice"),
                "itemendprice", p.get("itemendprice"), "couponmoney", p.get("couponmoney"), "itemsale", p.getOrDefault("itemsale", "0"),
                "picurl", p.get("pic_url"), "rate", p.get("rate"), "type", p.getOrDefault("type", "tb"));
        LinkedHashMap<String, JSONObject> n = new LinkedHashMap<>(); // newest first
        n.put(id, s);
        n.putAll(f);
        f.clear();
        f.putAll(n);
        return o("status", "1", "msg", "收藏成功", "scview", "true");
    }

    /** Goods as the app lists them (GoodBean keys). */
    private JSONObject item(JSONObject g) {
        String store = g.getString("store");
        return o("itemid", g.get("itemid"), "itemtitle", g.get("itemtitle"), "itemprice", g.get("itemprice"),
                "itemendprice", money(end(g)), "couponmoney", g.get("couponmoney"), "itemsale", g.get("itemsale"),
                "tkmoney", money(end(g) * num(site.getString("yj")) / 100 * num(site.getString("rate"))),
                "itempic", IMG + "goods/" + g.get("itemid") + ".jpg", "shoptype", store.equals("tmall") ? "1" : store.equals("tb") ? "0" : "",
                "shop_title", map("tb", "淘宝好店", "tmall", "天猫旗舰店", "jd", "京东自营", "pdd", "拼多多品牌店").get(store),
                "lm", site.get("lm"), "rate", site.get("rate"), "type", type(g));
    }

    /** Goods as the detail screen reads them. */
    private JSONObject full(JSONObject g) {
        String id = g.getString("itemid"), store = g.getString("store");
        JSONObject r = item(g);
        boolean coupon = num(g.getString("couponmoney")) > 0;
        String until = LocalDate.now().plusDays(30) + " 23:59"; // coupons run for a month from today
        String url1, url2;
        if (isTb(g)) {
            url1 = "https://uland.taobao.com/coupon/edetail?itemId=" + id + "&pid=" + site.get("pid");
            url2 = "https://uland.taobao.com/coupon/edetail?itemId=" + id + "&src=share";
        } else if (store.equals("pdd")) {
            url1 = "https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=" + id + "&pid=" + site.get("pid");
            url2 = url1 + "&share=1";
        } else {
            url1 = "https://item.m.jd.com/product/" + id + ".html";
            url2 = url1 + "?share=1";
        }
        r.fluentPut("url1", url1).fluentPut("url2", url2).fluentPut("couponurl", url1).fluentPut("short_url", url2)
                .fluentPut("taokouling", kouling(g))
                .fluentPut("coupon_end_time", coupon ? until + ":59" : NO_END)
                .fluentPut("couponstarttime", coupon && isTb(g) ? LocalDate.now().minusDays(1) + " 00:00" : "")
                .fluentPut("couponendtime", coupon && isTb(g) ? until : "")
                .fluentPut("videoid", g.getOrDefault("videoid", "0"))
                .fluentPut("itempic5", isTb(g) ? new JSONArray() : pics(g, "desc"))
                .fluentPut("small_images", o("string", pics(g, "goods")))
                .fluentPut("wenan", g.get("itemtitle") + "\n【原价】" + g.get("itemprice") + "元\n【券后价】" + money(end(g)) + "元\n【下单链接】" + url2);
        return r;
    }

    /** A favourite or footprint row (CollectBean.SclistBean / LookBean keys). */
    private JSONObject saved(JSONObject g) {
        JSONObject i = item(g);
        return o("goodsid", i.get("itemid"), "title", i.get("itemtitle"), "itemprice", i.get("itemprice"), "itemendprice", i.get("itemendprice"),
                "couponmoney", i.get("couponmoney"), "itemsale", i.get("itemsale"), "picurl", i.get("itempic"), "rate", i.get("rate"), "type", type(g));
    }

    private JSONArray pics(JSONObject g, String dir) {
        JSONArray r = new JSONArray();
        for (int i = 1; i <= 3; i++) r.add(IMG + dir + "/" + g.get("itemid") + "_" + i + ".jpg");
        return r;
    }

    /** The clipboard recognised: a Taobao/Tmall item link or token gives the goods, another link (JD, PDD too) is left to the app, text is shown. */
    private Object clip(String text) {
        JSONObject g = find(text);
        if (g != null && goods("tb", "tmall").contains(g)) return o("is_url", "0", "msg", "", "data", item(g));
        return text.matches("(?s).*https?://.*") ? o("is_url", "1", "msg", "") : o("is_url", "0", "msg", text.trim());
    }

    private JSONObject find(String text) {
        for (JSONObject g : goods)
            if (text.contains(g.getString("itemid")) || text.contains(kouling(g))) return g;
        return null;
    }

    private String kouling(JSONObject g) {
        return "￥XN" + Long.toString(Long.parseLong(g.getString("itemid")), 36).toUpperCase() + "￥";
    }

    private List<JSONObject> material(Map<String, String> p, List<JSONObject> l) {
        String m = !empty(p.get("MaterialId")) ? p.get("MaterialId") : p.getOrDefault("material", "");
        return l.stream().anyMatch(g -> has(g, "material", m)) ? filter(l, g -> has(g, "material", m)) : l;
    }

    /** The leaf ids under a zone id (a tree, a group or a leaf). */
    private Set<String> zone(String id) {
        Set<String> r = new HashSet<>(Collections.singleton(id));
        JSONObject trees = db.getJSONObject("trees");
        for (String t : trees.keySet())
            for (JSONObject n : objects(trees.getJSONArray(t)))
                for (JSONObject k : objects(n.getJSONArray("data")))
                    if (t.equals(id) || n.getString("id").equals(id)) r.add(k.getString("id"));
        return r;
    }

    synchronized Object suggest(String q) {
        List<String> words = new ArrayList<>();
        for (Object w : db.getJSONArray("hot")) words.add((String) w);
        for (JSONObject g : goods) words.add(g.getString("itemtitle"));
        JSONArray result = new JSONArray();
        if (!q.trim().isEmpty())
            words.stream().distinct().filter(w -> w.toLowerCase().contains(q.trim().toLowerCase())).limit(10).forEach(w ->
                    result.add(new JSONArray(Arrays.asList(w, String.valueOf(goods.stream().filter(g -> g.getString("itemtitle").contains(w)).count())))));
        return o("result", result);
    }

    synchronized Object description(String data) {
        JSONObject g = null;
        try {
            g = good(JSON.parseObject(data).getString("id"));
        } catch (Exception ignored) {
        }
        if (g == null) return o("api", "mtop.taobao.detail.getdesc", "v", "6.0", "ret", new JSONArray(Collections.singletonList("FAIL_SYS_ITEM_NOT_FOUND::商品不存在")), "data", new JSONObject());
        StringBuilder html = new StringBuilder("<p>" + g.get("itemtitle") + "</p>");
        for (Object u : pics(g, "desc")) html.append("<p><img src=\"").append(((String) u).substring("https:".length())).append("\" /></p>");
        return o("api", "mtop.taobao.detail.getdesc", "v", "6.0", "ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")),
                "data", o("pcDescContent", html.toString()));
    }

    // ---------------------------------------------------------------- members

    private JSONObject loginBean(JSONObject m, String msg) {
        long vouchers = vouchers(m).stream().filter(v -> v.getString("status").equals("0")).count();
        return o("status", "1", "msg", msg, "message", msg, "all_money", m.get("all_money"), "the_money", m.get("the_money"),
                "is_new_user", m.get("is_new_user"), "update_yaoqingma", m.get("update_yaoqingma"), "taobao_sign", m.get("taobao_sign"),
                "vouchers_num", String.valueOf(vouchers), "withdrawal_money", m.get("withdrawal_money"), "userid", m.get("userid"),
                "openid", m.get("openid"),
                "member", o("userid", m.get("userid"), "avatar", m.get("avatar"), "nickname", m.get("nickname"), "level", m.get("level"),
                        "yaoqingma", m.get("yaoqingma"), "interests", m.get("interests"), "credit2", m.get("credit2"),
                        "mobile", m.get("mobile"), "hb_money", m.get("hb_money")));
    }

    /** By mobile + captcha (a new mobile is registered, is_new_user "1") or mobile + password. */
    private Object login(Map<String, String> p) {
        String mobile = p.get("mobile");
        JSONObject m = member("mobile", mobile);
        if (!empty(p.get("captcha"))) {
            if (!p.get("captcha").equals(captchas.get(mobile))) return fail("验证码错误");
            if (m == null) m = register(mobile, "", null);
        } else if (m == null || empty(p.get("password")) || !p.get("password").equals(m.getString("password"))) {
            return fail("手机号或密码错误");
        }
        return loginBean(m, "登录成功");
    }

    private Object captcha(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(mobile, code);
        System.out.println("shop stand-in: captcha " + code + " sent to " + mobile);
        return o("status", "1", "msg", "验证码已发送", "message", "验证码已发送");
    }

    /** The full-URL account calls (m=Account&a=…): captcha, register, set password. */
    private Object account(Map<String, String> p) {
        String a = p.getOrDefault("a", ""), mobile = p.get("mobile");
        if (a.equals("get_captcha")) return captcha(mobile);
        if (!a.equals("register") && !a.equals("set_password")) return null;
        if (empty(p.get("captcha")) || !p.get("captcha").equals(captchas.get(mobile))) return fail("验证码错误");
        JSONObject m = member("mobile", mobile);
        if (a.equals("set_password")) {
            if (m == null) return fail("该手机号未注册");
            if (p.getOrDefault("password", "").length() < 6) return fail("密码长度至少为六位数");
            m.put("password", p.get("password"));
            return o("status", "1", "msg", "密码设置成功", "message", "密码设置成功");
        }
        if (m != null) return fail("该手机号已注册");
        return loginBean(register(mobile, p.getOrDefault("password", ""), member("yaoqingma", p.get("yaoqingma"))), "注册成功");
    }

    private JSONObject register(String mobile, String password, JSONObject ref) {
        String id = String.valueOf(members().stream().mapToInt(x -> x.getIntValue("userid")).max().orElse(10000) + 1);
        JSONObject m = o("userid", id, "openid", "op" + id, "mobile", mobile, "password", password,
                "nickname", "用户" + mobile.substring(mobile.length() - 4), "avatar", IMG + "avatar/" + id + ".png", "level", "普通会员",
                "yaoqingma", "XN" + id, "interests", "自购省钱", "credit2", "0.00", "the_money", "0.00", "all_money", "0.00",
                "withdrawal_money", "0.00", "hb_money", "0.00", "taobao_sign", "0", "is_new_user", "1", "update_yaoqingma", ref == null ? "0" : "1",
                "tjr", ref == null ? "" : ref.get("userid"), "addtime", LocalDate.now().toString());
        db.getJSONArray("members").add(m);
        return m;
    }

    private Object updateInfo(Map<String, String> p, JSONObject me) {
        if (me == null) return fail("请先登录");
        String type = p.getOrDefault("type", "");
        switch (type) {
            case "taobao_sign": // the Taobao session; the binding itself is made by the OAuth page (session.php)
                me.put("taobao", o("nick", p.get("nick"), "open_id", p.get("open_id"), "avatar_url", p.get("avatar_url")));
                return o("status", "1", "msg", "", "message", "");
            case "zfb_info":
                return me.get("zfb") == null ? o("status", "1", "msg", "未绑定支付宝") : o("status", "0", "data", me.get("zfb"));
            case "nickname": case "avatar":
                me.put(type, p.getOrDefault(type, ""));
                return loginBean(me, "修改成功");
            case "yaoqingma": {
                String code = p.getOrDefault("yaoqingma", "");
                if ("1".equals(me.getString("update_yaoqingma"))) return fail("邀请码只能修改一次");
                if (code.isEmpty() || member("yaoqingma", code) != null) return fail("邀请码已被使用");
                me.put("yaoqingma", code);
                me.put("update_yaoqingma", "1");
                return loginBean(me, "修改成功");
            }
            default: return null;
        }
    }

    private Object memberAjax(Map<String, String> p, JSONObject me) {
        switch (p.getOrDefault("type", "")) {
            case "vouchers_list":
                return list(p, vouchers(me), this::voucher);
            case "vouchers_info": {
                JSONObject v = vouchers(me).stream().filter(x -> x.getString("id").equals(p.get("id"))).findFirst().orElse(null);
                if (v == null) return fail("抵用券不存在");
                JSONArray goodsList = new JSONArray();
                sorted(filter(goods("tb", "tmall"), g -> end(g) >= num(v.getString("full_money"))), "-sale").stream().limit(4).forEach(g -> {
                    JSONObject i = item(g);
                    goodsList.add(o("itemid", i.get("itemid"), "itempic", i.get("itempic"), "logo", IMG + "logo/" + g.get("store") + ".png",
                            "title", i.get("itemtitle"), "shoptitle", i.get("shop_title"), "itemendprice", i.get("itemendprice"), "source_type", type(g)));
                });
                return o("status", "1", "data", put(voucher(v), "goods_list", goodsList).fluentPut("msg", db.get("voucher_rules")));
            }
            case "vouchers_use_tb": {
                JSONObject g = good(p.get("itemid"));
                JSONObject v = g == null ? null : usable(me, g).stream().filter(x -> x.getString("id").equals(p.get("vouchers_id"))).findFirst().orElse(null);
                if (v == null) return o("status", "444", "msg", "该抵用券不可用于此商品", "message", "该抵用券不可用于此商品");
                v.put("status", "1");
                return o("status", "1", "msg", full(g).getString("couponurl") + "&vouchers_id=" + v.get("id"), "message", "");
            }
            case "withdrawals_list": {
                JSONArray r = new JSONArray();
                for (JSONObject w : objects(db.getJSONArray("withdrawals")))
                    if (w.getString("uid").equals(me.getString("userid")))
                        r.add(0, o("money", w.get("money"), "time", w.get("addtime"), "status", w.get("status"))); // newest first
                return o("status", "1", "withdrawal_list", r);
            }
            case "fans_list":
                return list(p, filter(members(), m -> me.getString("userid").equals(m.getString("tjr"))), m -> o("userid", m.get("userid"),
                        "nickname", m.get("nickname"), "avatar", m.get("avatar"), "level", m.get("level"), "addtime", m.get("addtime"),
                        "mobile", m.getString("mobile").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")))
                        .fluentPut("count", String.valueOf(members().stream().filter(m -> me.getString("userid").equals(m.getString("tjr"))).count()));
            case "sy_detail": { // earnings by month, from the member's orders
                Map<String, JSONArray> months = new LinkedHashMap<>();
                Map<String, Double> sums = new HashMap<>();
                for (JSONObject o : myOrders(me)) {
                    if (o.getString("sh").equals("4")) continue;
                    String month = o.getString("addtime").substring(0, 7);
                    months.computeIfAbsent(month, k -> new JSONArray()).add(o("title", o.get("title"), "money", o.get("money"),
                            "createtime", o.get("addtime"), "jl", o.get("jl"), "jstime", o.get("account_time")));
                    sums.merge(month, num(o.getString("jl")), Double::sum);
                }
                JSONArray data = new JSONArray();
                months.forEach((m, l) -> data.add(o("time", m, "money", money(sums.get(m)), "list", l)));
                return o("status", "1", "the_money", me.get("the_money"), "all_money", me.get("all_money"), "data", data);
            }
            default: return null;
        }
    }

    private Object withdraw(Map<String, String> p, JSONObject me) {
        double money = num(p.get("money")), credit = num(me.getString("credit2"));
        if (money <= 0) return o("status", "1", "msg", "提现金额不能为0", "message", "提现金额不能为0");
        if (money > credit) return o("status", "1", "msg", "余额不足", "message", "余额不足");
        if (empty(p.get("zfbuid")) || empty(p.get("tname"))) return o("status", "1", "msg", "请填写支付宝信息", "message", "请填写支付宝信息");
        me.put("credit2", money(credit - money));
        me.put("withdrawal_money", money(num(me.getString("withdrawal_money")) + money));
        record(p, me, money);
        return o("status", "0", "msg", "提现申请已提交，请等待审核", "message", "提现申请已提交，请等待审核");
    }

    /** Red-packet cash (天天领现金): its balance, or its cash-out to Alipay. */
    private Object redPacket(Map<String, String> p, JSONObject me) {
        double hb = num(me.getString("hb_money"));
        if (!"withdrawal".equals(p.get("ajax")))
            return o("status", "1", "money", me.get("hb_money"), "url", "https://www.shop.example/app/#/pages/ttlxj/index?uid=" + me.get("userid"));
        if (hb <= 0) return o("status", "0", "msg", "暂无可提现的红包", "message", "暂无可提现的红包");
        if (empty(p.get("zfbuid")) || empty(p.get("tname"))) return o("status", "0", "msg", "请填写支付宝信息", "message", "请填写支付宝信息");
        me.put("hb_money", "0.00");
        record(p, me, hb);
        return o("status", "1", "msg", "红包提现成功", "message", "红包提现成功");
    }

    private void record(Map<String, String> p, JSONObject me, double money) {
        db.getJSONArray("withdrawals").add(o("uid", me.get("userid"), "money", money(money),
                "addtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), "status", "0",
                "zfbuid", p.get("zfbuid"), "tname", p.get("tname")));
        if ("1".equals(p.get("is_remember")))
            me.put("zfb", o("zfbuid", p.get("zfbuid"), "tname", p.get("tname"), "id_card", p.getOrDefault("id_card", ""), "is_remember", "1"));
    }

    /** Own orders (orderlist_api), the fans' orders (orderlistss_api, type "1"), or both (orderlists_api); `sh` filters. */
    private Object orders(Map<String, String> p, JSONObject me, String act) {
        List<JSONObject> l = new ArrayList<>();
        if (!act.equals("orderlistss_api")) l.addAll(myOrders(me));
        if (!act.equals("orderlist_api"))
            for (JSONObject fan : filter(members(), m -> me.getString("userid").equals(m.getString("tjr"))))
                for (JSONObject o : myOrders(fan))
                    l.add(put(o, "type", "1").fluentPut("jlnickname", fan.get("nickname")).fluentPut("jl", money(num(o.getString("jl")) * 0.2)));
        l.sort(Comparator.comparing((JSONObject o) -> o.getString("addtime")).reversed());
        return list(p, filter(l, o -> empty(p.get("sh")) || o.getString("sh").equals(p.get("sh"))));
    }

    private List<JSONObject> myOrders(JSONObject m) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : objects(db.getJSONArray("orders"))) {
            if (!o.getString("uid").equals(m.getString("userid"))) continue;
            JSONObject g = good(o.getString("itemid"));
            r.add(o("orderid", o.get("orderid"), "money", o.get("money"), "jl", o.get("jl"), "sh", o.get("sh"), "type", "0", "jlnickname", "",
                    "account_time", o.get("account_time"), "title", g.get("itemtitle"), "addtime", o.get("addtime"),
                    "pict_url", IMG + "goods/" + g.get("itemid") + ".jpg", "url", "", "itemid", g.get("itemid"), "source_type", type(g),
                    "logo", IMG + "logo/" + g.get("store") + ".png"));
        }
        return r;
    }

    private Object claimOrder(String orderid, JSONObject me) {
        JSONObject o = objects(db.getJSONArray("orders")).stream().filter(x -> x.getString("orderid").equals(orderid)).findFirst().orElse(null);
        if (o == null) return fail("未找到该订单，请核对订单号");
        if (o.getString("uid").equals(me.getString("userid"))) return fail("该订单已在您的订单中");
        if (!o.getString("uid").isEmpty()) return fail("该订单已被其他用户绑定");
        o.put("uid", me.get("userid"));
        return o("status", "1", "msg", "订单找回成功", "message", "订单找回成功");
    }

    // ---------------------------------------------------------------- Taobao OAuth and web pages

    synchronized String oauthCode(String state) {
        String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        oauthCodes.put(code, state == null ? "" : state);
        return code;
    }

    /** Where session.php sends the web view: code=999 once the member is bound to Taobao, else code=998 with msg last. */
    synchronized String session(String code, String state) {
        String base = "https://api.shop.example/app/index.php?i=2&c=entry&do=index&m=tiger_newhu&code=";
        JSONObject m = code == null ? null : member("userid", oauthCodes.remove(code));
        if (m == null || !m.getString("userid").equals(state)) {
            StringBuilder msg = new StringBuilder();
            for (char c : "授权失败，请重新授权".toCharArray()) msg.append(String.format("\\u%04x", (int) c));
            return base + "998&msg=" + msg;
        }
        m.put("taobao_sign", "1");
        return base + "999";
    }

    synchronized String webPage(String origin, String path, Map<String, String> p) {
        if (origin.endsWith("uland.taobao.com")) {
            JSONObject g = good(p.getOrDefault("itemId", ""));
            return ShopServer.page("领券下单", g == null ? "<p>活动进行中</p>" : "<p><span class=\"enable-select\">" + g.get("itemtitle")
                    + "</span></p><p>" + g.get("couponmoney") + "元优惠券，券后¥" + money(end(g)) + "</p>");
        }
        if (origin.endsWith("kaola.com")) return ShopServer.page("考拉海购", "<p>" + path + "</p>");
        if (origin.endsWith("yangkeduo.com")) {
            JSONObject g = good(p.getOrDefault("goods_id", ""));
            return ShopServer.page("拼多多", g == null ? "<p>拼多多专场</p>" : "<p>" + g.get("itemtitle") + "</p>");
        }
        if (origin.endsWith("jd.com")) {
            Matcher m = Pattern.compile("/product/(\\d+)").matcher(path);
            JSONObject g = m.find() ? good(m.group(1)) : null;
            return ShopServer.page(g == null ? "京东" : g.getString("itemtitle"), "");
        }
        if (path.startsWith("/app/")) { // the single-page site: the part after # names the page
            return ShopServer.page("小牛", "<div id=\"c\"></div><script>var t={'agreement/index':['用户协议','欢迎使用本应用。使用前请阅读本协议……'],"
                    + "'agreement/yszc':['隐私政策','我们只在提供服务所需的范围内收集您的信息……'],"
                    + "'agreement/profitExp':['提现规则','余额满1元可提现，1-3个工作日到账。'],'games/index':['小游戏','敬请期待'],"
                    + "'activity/618':['618狂欢','全场大额券'],'recharge/index':['话费充值','充值50元返1元'],'ttlxj/index':['天天领现金','每日签到领红包'],"
                    + "'newuser/index':['新人0元购','新用户首单0元'],'invite/index':['邀请好友','邀请好友一起省钱']};"
                    + "var k=location.hash.replace(/^#\\/pages\\//,'').split('?')[0],v=t[k]||['小牛',k];document.title=v[0];"
                    + "document.querySelector('h3').innerText=v[0];document.getElementById('c').innerText=v[1];</script>");
        }
        return ShopServer.page(origin.replaceFirst("^https?://", ""), "<p>" + path + "</p>");
    }

    // ---------------------------------------------------------------- helpers

    private List<JSONObject> members() {
        return objects(db.getJSONArray("members"));
    }

    private JSONObject member(String key, String value) {
        if (empty(value)) return null;
        return members().stream().filter(m -> value.equals(m.getString(key))).findFirst().orElse(null);
    }

    private List<JSONObject> vouchers(JSONObject m) {
        return filter(objects(db.getJSONArray("vouchers")), v -> v.getString("uid").equals(m.getString("userid")));
    }

    private List<JSONObject> usable(JSONObject m, JSONObject g) {
        return filter(vouchers(m), v -> v.getString("status").equals("0") && end(g) >= num(v.getString("full_money")));
    }

    private JSONObject voucher(JSONObject v) {
        return o("id", v.get("id"), "title", v.get("title"), "money", v.get("money"), "full_money", v.get("full_money"),
                "status", v.get("status"), "validitytime", v.get("validitytime"));
    }

    private LinkedHashMap<String, JSONObject> favs(String uid) {
        return favourites.computeIfAbsent(String.valueOf(uid), k -> new LinkedHashMap<>());
    }

    private LinkedList<JSONObject> steps(String uid) {
        return footprints.computeIfAbsent(String.valueOf(uid), k -> new LinkedList<>());
    }

    private JSONObject good(String id) {
        return goods.stream().filter(g -> g.getString("itemid").equals(id)).findFirst().orElse(null);
    }

    private List<JSONObject> goods(String... stores) {
        List<String> s = Arrays.asList(stores);
        return filter(goods, g -> s.contains(g.getString("store")));
    }

    private static boolean isTb(JSONObject g) {
        return g.getString("store").startsWith("t");
    }

    private static String type(JSONObject g) {
        return isTb(g) ? "tb" : g.getString("store");
    }

    private static double end(JSONObject g) {
        return num(g.getString("itemprice")) - num(g.getString("couponmoney"));
    }

    private static boolean has(JSONObject g, String key, String value) {
        return g.getJSONArray(key) != null && g.getJSONArray(key).contains(value);
    }

    /** Every word of the query is in the title. */
    private static boolean matches(JSONObject g, String q) {
        String t = g.getString("itemtitle").toLowerCase();
        return q == null || Arrays.stream(q.toLowerCase().trim().split("\\s+")).allMatch(t::contains);
    }

    private static boolean inRange(JSONObject g, String from, String to) {
        return (empty(from) || end(g) >= num(from)) && (empty(to) || end(g) <= num(to));
    }

    private static List<JSONObject> sorted(List<JSONObject> l, String how) {
        if (how == null) return l;
        String key = how.replace("-", "");
        Comparator<JSONObject> c = Comparator.comparingDouble(g -> key.equals("price") ? end(g)
                : num(g.getString(key.equals("sale") ? "itemsale" : "couponmoney")));
        l.sort(how.startsWith("-") ? c.reversed() : c);
        return l;
    }

    private static <T> List<T> filter(List<T> l, Predicate<T> f) {
        return l.stream().filter(f).collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        int n = Math.max(1, (int) num(p.getOrDefault("page", "1")));
        return l.subList(Math.min(l.size(), (n - 1) * PAGE), Math.min(l.size(), n * PAGE));
    }

    /** One page of goods: {"data":[GoodBean…]}, [] past the end. */
    private JSONObject list(Map<String, String> p, List<JSONObject> l) {
        return list(p, l, g -> g.containsKey("store") ? item(g) : g);
    }

    private JSONObject list(Map<String, String> p, List<JSONObject> l, java.util.function.Function<JSONObject, JSONObject> f) {
        return o("status", "1", "data", page(l, p).stream().map(f).collect(Collectors.toList()));
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> r = new ArrayList<>();
        if (a != null) for (Object x : a) r.add((JSONObject) x);
        return r;
    }

    private JSONArray menus(JSONArray a) {
        JSONArray r = new JSONArray();
        for (JSONObject m : objects(a)) r.add(menu(m));
        return r;
    }

    /** MenuBean keys, with a picture for each entry. */
    private JSONObject menu(JSONObject m) {
        return o("title", m.get("title"), "type", m.get("type"), "wlurl", m.getOrDefault("wlurl", ""), "variable", m.getOrDefault("variable", ""),
                "picurl", m.getOrDefault("picurl", IMG + "menu/" + Math.abs((m.getString("type") + m.get("title")).hashCode()) + ".png"));
    }

    private static JSONObject fail(String msg) {
        return o("status", "0", "msg", msg, "message", msg);
    }

    private static JSONObject o(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static JSONObject put(JSONObject o, String k, Object v) {
        o.put(k, v);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> r = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format("%.2f", v + 1e-9);
    }

    private static String md5(String s) {
        try {
            StringBuilder r = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) r.append(String.format("%02x", b));
            return r.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
