/*
 * Wraps each user-side server call (two-step login, logout, profile read and update, version
 * check, favourites, the comment list, feedback and reporting) in a static method that builds a
 * string form map, posts it through a new BaseNetwork instance and adapts the reply for a
 * listener. Every method follows the same path: postRequest gets an endpoint constant, a tag
 * naming the method, a readable description, the form map and an anonymous getResponsetListener.
 * On success the reply is parsed with org.json, and chosen members are copied into a fresh String
 * map, or the data member is turned into an entity by Gson. On failure the raw text goes to
 * getErrorMessage, and a null listener drops both outcomes. The class holds no state; the sid and
 * userid that login_setp2 returns are what callers pass back as __sid and userid later.
 */
package com.sytevex.android.user.network;

import com.google.gson.Gson;
import com.sytevex.android.user.constants.NetworkConstants;
import com.sytevex.android.user.entity.New_CollectionEntity;
import com.sytevex.android.user.entity.New_UserDiscussEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用户操作的网络请求处理类
 * 用户登录，登出，获取信息，退出登录，收藏，获取版本信息等
 */
public class UserNetwork {
    /**
     * 用户登录:第一步获取验证码
     *
     * @param phone_num   手机号
     * @param msgCallback 返回数据回调
     */
    public static void login_setp1(final String phone_num, final NetworkMapsResponseListener msgCallback) {

        // The form map sent to the server; step "1" marks this as the first login call, and the
        // same username must be sent again in login_setp2 with the code.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("step", "1");
        dataMap.put("username", phone_num);

        // The second argument is the tag the listener methods receive back as requestFrom, so one
        // listener shared across calls can tell which request answered; the third is only a
        // human-readable description.
        new BaseNetwork().postRequest(NetworkConstants.USER_LOGIN, "login_setp1",
                "用户登录：第一步获取验证码", dataMap,
                new BaseNetwork.getResponsetListener() {

                    // Runs only when BaseNetwork reports success, so a reply that reaches here may
                    // still be malformed, which the try block below handles.
                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        // Everything that can throw (tokenizing, the cast, each getString) sits in
                        // one try, so the listener gets either the complete map or the error
                        // message, never a half-filled map.
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            // nextValue returns whatever top-level value the text holds; a JSON
                            // array, bare string or empty reply makes this cast throw, which lands
                            // in the catch like any parse error.
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            // A fresh map built from the reply, separate from the request map;
                            // getString throws if "state" or "message" is absent, so both keys are
                            // present whenever the map is delivered. For example a reply
                            // {"state":"1","message":"sent"} yields the map {state=1,
                            // message=sent}.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", jsonObject.getString("state"));
                            map.put("message", jsonObject.getString("message"));
                            // The null check lets callers fire the request without caring about
                            // the result; the reply is then parsed and discarded.
                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            // Parse problems are reported with one fixed user-facing text rather
                            // than the exception, so the caller cannot tell a missing key from
                            // unreadable JSON.
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    // Transport-level or server-declared failure, as decided by BaseNetwork; the
                    // text it supplies is forwarded unchanged and unparsed.
                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });

    }

    /**
     * 用户登录：第二步 执行登录
     *
     * @param phone_num   用户手机号
     * @param verify_code 验证码
     * @param msgCallback 返回数据回调
     */
    public static void login_setp2(final String phone_num, final String verify_code, final NetworkMapsResponseListener msgCallback) {

        // Step "2" with the same username as step 1 plus the code the user received; calling this
        // before login_setp1 has sent a code leaves nothing for the code to match.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("step", "2");
        dataMap.put("username", phone_num);
        dataMap.put("verify_code", verify_code);

        // Same request shape as step 1 and the same endpoint constant; only the step value and the
        // added verify_code distinguish the two calls.
        new BaseNetwork().postRequest(NetworkConstants.USER_LOGIN,
                "login_setp2", "用户登录：第二步 执行登录", dataMap,
                new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", jsonObject.getString("state"));
                            map.put("message", jsonObject.getString("message"));
                            // getJSONObject throws if "data" is missing or not an object, so a
                            // reply that has state and message but no data goes to the error path
                            // instead of delivering them.
                            JSONObject data = jsonObject.getJSONObject("data");
                            // sid and userid are the values the other methods in this class expect
                            // as their __sid and userid arguments.
                            map.put("sid", data.getString("sid"));
                            map.put("userid", data.getString("userid"));
                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });

    }

    /**
     * 退出登录
     *
     * @param __sid       登录标识
     * @param msgCallback 返回数据回调
     */
    public static void logOut(final String __sid, final NetworkMapsResponseListener msgCallback) {

        // The only field is the session id from login; no userid is sent for logout.
        Map<String, String> map = new HashMap<String, String>();
        map.put("__sid", __sid);

        // The request map is named map here and a different map is declared inside success; the
        // inner one shadows it and holds only the reply.
        new BaseNetwork().postRequest(NetworkConstants.USER_LOGOUT,
                "logOut", "退出登录", map, new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {

                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            // Only "state" is copied; a "message" member in the reply is ignored,
                            // so listeners of this call must not read that key.
                            map.put("state", jsonObject.getString("state"));

                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param __sid       登录标识
     * @param userid      用户id
     * @param msgCallback 返回数据回调
     */
    public static void getUserInfo(String __sid, final String userid, final NetworkMapsResponseListener msgCallback) {

        // Sent as form fields; __sid is not declared final because, unlike userid and msgCallback,
        // it is never used inside the listener.
        Map<String, String> map = new HashMap<String, String>();
        map.put("__sid", __sid);
        // usertype is always sent as the literal "0" by both this method and updateUserInfo;
        // callers cannot choose it.
        map.put("usertype", "0");
        map.put("userid", userid);

        // The reply map carries state and message plus four profile fields read from data.
        new BaseNetwork().postRequest(NetworkConstants.USER_GETUSERINFOMATION, "getUserInfo",
                "获取用户信息", map, new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", jsonObject.getString("state"));
                            map.put("message", jsonObject.getString("message"));
                            // Every profile field is read with getString, so if any of username,
                            // nickname, avatar or _avatar is missing the listener receives the
                            // generic error instead of the partial profile.
                            JSONObject data = jsonObject.getJSONObject("data");
                            map.put("username", data.getString("username"));
                            map.put("nickname", data.getString("nickname"));
                            map.put("avatar", data.getString("avatar"));
                            // Both avatar and _avatar are copied as given; this method does not
                            // derive one from the other.
                            map.put("_avatar", data.getString("_avatar"));

                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    /**
     * 更新用户信息
     *
     * @param __sid       登录标识
     * @param userid      用户id
     * @param avatar      头像
     * @param nickName    昵称
     * @param msgCallback 返回数据回调
     */
    public static void updateUserInfo(String __sid, final String userid,
                                      final String avatar, final String nickName, final NetworkMapsResponseListener msgCallback) {


        // Both avatar and nickname are always put into the form, even when a caller only wants to
        // change one; a null value is stored as null in the map and handed to BaseNetwork as is.
        Map<String, String> map = new HashMap<String, String>();
        map.put("__sid", __sid);
        map.put("usertype", "0");
        map.put("userid", userid);
        map.put("avatar", avatar);
        map.put("nickname", nickName);

        new BaseNetwork().postRequest(NetworkConstants.USER_UPDATEINFOMATION,
                "updateUserInfo", "更新用户信息", map,
                new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            // The reply yields only state and message; the updated profile is not
                            // returned, so callers that need it call getUserInfo afterwards.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", jsonObject.getString("state"));
                            map.put("message", jsonObject.getString("message"));

                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    /**
     * 版本检测
     *
     * @param msgCallback 返回数据回调
     */
    public static void getVersion(final NetworkMapsResponseListener msgCallback){


        // Passes null as the form map, so BaseNetwork is relied on to accept a request with no
        // parameters.
        new BaseNetwork().postRequest(NetworkConstants.APP_VERSION, "getVersion",
                "版本检测", null,
                new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                            // Walks data, then version, then apk_user; a missing or non-object
                            // level at any depth throws and is reported with the generic error
                            // text.
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject version = data.getJSONObject("version");
                            JSONObject apk_user = version.getJSONObject("apk_user");

                            Map<String, String> map = new HashMap<String, String>();
                            // The map carries only the four apk_user strings, with no state or
                            // message keys, unlike the other map replies here. For example
                            // apk_user {"internal":"5","version":"1.5","force":"0","url":"x"}
                            // gives {internal=5, version=1.5, force=0, url=x}; comparing them with
                            // the installed app is left to the listener.
                            map.put("internal", apk_user.getString("internal"));
                            map.put("version", apk_user.getString("version"));
                            map.put("force", apk_user.getString("force"));
                            map.put("url", apk_user.getString("url"));

                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    /**
     * 添加收藏
     *
     * @param msgCallback 返回数据回调
     */
    public static void addCollection(final String __sid, final String userid, final String own_userid, final String res_id, final NetworkMapsResponseListener msgCallback) {

        // The signature takes own_userid before res_id, while removeCollection takes res_id before
        // own_userid; callers must match each method's own order, as both are plain Strings and a
        // swap compiles silently.
        Map<String, String> map = new HashMap<String, String>();
        map.put("__sid", __sid);
        map.put("userid", userid);
        map.put("own_userid", own_userid);
        // The map keys, not the parameter order, determine what the server receives, and both
        // collection methods send the same four keys.
        map.put("res_id", res_id);

        new BaseNetwork().postRequest(NetworkConstants.USER_ADDCOLLECTION, "addCollection",
                "添加收藏", map, new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", jsonObject.getString("state"));
                            map.put("message", jsonObject.getString("message"));
                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }

                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    /**
     * 删除收藏
     *
     * @param msgCallback 返回数据回调
     */
    public static void removeCollection(final String __sid, final String userid, final String res_id, final String own_userid, final NetworkMapsResponseListener msgCallback) {

        // Same four fields as addCollection, sent to a different endpoint; the argument order
        // differs as noted on addCollection.
        Map<String, String> map = new HashMap<String, String>();
        map.put("__sid", __sid);
        map.put("userid", userid);
        map.put("res_id", res_id);
        map.put("own_userid", own_userid);

        // The reply is reduced to state and message, exactly as for adding.
        new BaseNetwork().postRequest(NetworkConstants.USER_REMOVECOLLECTION,
                "removeCollection", "删除收藏", map, new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", jsonObject.getString("state"));
                            map.put("message", jsonObject.getString("message"));
                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }

                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    //-------------------------------------用户操作部分的网络请求--------------------------------------------//


    /**
     * 获取收藏列表
     *
     * @param __sid
     * @param userid
     * @param p
     * @param msgCallback
     */

    public static void getCollectionList(String __sid, final String userid, final String p, final NetworkObjectResponseListener msgCallback) {

        // Unlike the map-based calls, this one answers through NetworkObjectResponseListener with
        // a parsed entity.
        Map<String, String> map = new HashMap<String, String>();
        map.put("__sid", __sid);
        map.put("userid", userid);
        map.put("p", p);
        // __field is one fixed comma-joined list of column names sent with the request; what the
        // listener can actually read is decided by the fields New_CollectionEntity declares, since
        // Gson fills only those.
        map.put("__field", "user1_userid,res_id,avatar,lastname,service_discount,res_name,res_district_name,res_food_name,res_per_name,_user_score,_book_order_total");

        new BaseNetwork().postRequest(NetworkConstants.USER_GETCOLLECTIONLIST, "getCollectionList",
                "获取收藏列表", map,
                new BaseNetwork.getResponsetListener() {
                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();


                            // data is taken as text and handed to Gson; state and message are not
                            // passed on, and a reply without data goes to the error path.
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // Gson throws a JsonSyntaxException subclass of RuntimeException on
                            // malformed or mismatched data, which the surrounding catch turns into
                            // the generic error text.
                            New_CollectionEntity restuarant = gson.fromJson(data, New_CollectionEntity.class);

                            if (msgCallback != null)
                                msgCallback.getObjectResponse(requestFrom, restuarant);
                        } catch (Exception e) {
                            // The listener gets either the entity or this message; an empty but
                            // valid data object still produces an entity, possibly with null
                            // fields.
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }

                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    /**
     * 获取用户评论列表
     *
     * @param __sid
     * @param userid
     * @param p
     * @param msgCallback
     */
    public static void getUserDiscussList(final String __sid, final String userid, final String p, final NetworkObjectResponseListener msgCallback) {



        Map<String, String> map = new HashMap<String, String>();
        map.put("__sid", __sid);
        // The caller's userid is sent under the key user0_userid, not userid as in the other
        // calls; changing the key changes whose comments are listed.
        map.put("user0_userid", userid);
        map.put("p", p);
        // Fixed column list for the comment rows, sent with the page number p; as with the
        // collection list, the entity class decides what is kept.
        map.put("__field", "res_book_id,user1_userid,user0_userid,score,content,dateline,user1_avatar,res_name");

        new BaseNetwork().postRequest(NetworkConstants.USER_GETDISCUSSLIST, "getUserDiscussList",
                "获取用户评论列表", map,
                new BaseNetwork.getResponsetListener() {
                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

                            String data = jsonObject.getString("data");

                            Gson gson = new Gson();
                            // Parsing mirrors getCollectionList, but into New_UserDiscussEntity.
                            New_UserDiscussEntity discussList = gson.fromJson(data, New_UserDiscussEntity.class);

                            if (msgCallback != null)
                                msgCallback.getObjectResponse(requestFrom, discussList);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }

                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }


    /**
     * 检查是否含有收藏
     *
     * @param userid      收藏者id
     * @param res_id      收藏的餐厅id
     * @param managerid   经理id
     * @param msgCallback
     */
    public static void checkIsCollected(String userid, String res_id, String managerid, final NetworkMapsResponseListener msgCallback) {

        // No __sid is sent here, so this check does not depend on the login session; feedBack and
        // report also omit it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("res_id", res_id);
        // The managerid argument is sent under own_userid, the same key the add and remove calls
        // use for the owner.
        map.put("own_userid", managerid);

        new BaseNetwork().postRequest(NetworkConstants.USER_CHECK_ISCOLLECTIED,
                "checkIsCollected", "检查是否已经收藏", map, new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            // Only the raw data string is passed on, under key "data"; what values
                            // signal collected or not is left to the listener to interpret.
                            map.put("data", jsonObject.getString("data"));
                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }

                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }


    /**
     * 意见反馈
     *
     * @param userid      用户id
     * @param content     内容
     * @param msgCallback 回调函数
     */
    public static void feedBack(final String userid, final String content, final NetworkMapsResponseListener msgCallback) {


        // Sends just userid and content with no session id; empty content is not checked here and
        // goes to the server as given.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("content", content);

        new BaseNetwork().postRequest(NetworkConstants.USER_FEEDBACK,
                "feedBack", "反馈建议", map, new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            // Only state is delivered; as with logOut, no message key is present
                            // in the map.
                            map.put("state", jsonObject.getString("state"));

                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }

    /**
     * 举报经理
     *
     * @param reporter    举报人
     * @param manager     经理id
     * @param content     举报内容
     * @param msgCallback 回调函数
     */
    public static void report(String reporter, String manager, String content, final NetworkMapsResponseListener msgCallback) {

        // reporter is sent under "reporter" while the manager being reported is sent under
        // "userid", so the two ids must not be passed in swapped order.
        Map<String, String> map = new HashMap<String, String>();
        map.put("reporter", reporter);
        // Mapping the manager to userid is what the endpoint receives; the parameter name manager
        // appears nowhere in the form.
        map.put("userid", manager);
        map.put("content", content);

        new BaseNetwork().postRequest(NetworkConstants.USER_REPORT,
                "report", "举报经理", map,
                new BaseNetwork.getResponsetListener() {

                    @Override
                    public void success(String requestFrom, String responseJSON) {
                        try {
                            JSONTokener jsonTokener = new JSONTokener(responseJSON);
                            JSONObject jsonObject = (JSONObject) jsonTokener
                                    .nextValue();
                            Map<String, String> map = new HashMap<String, String>();
                            // The reply is cut down to state alone, like feedBack, so the listener
                            // reads only that key.
                            map.put("state", jsonObject.getString("state"));

                            if (msgCallback != null)
                                msgCallback.getMapsResponse(requestFrom, map);
                        } catch (Exception e) {
                            if (msgCallback != null)
                                msgCallback.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
                        }
                    }

                    @Override
                    public void fail(String requestFrom, String responseJSON) {
                        // Failure handling is identical across every method here: the text from
                        // BaseNetwork is forwarded unchanged when a listener is present.
                        if (msgCallback != null)
                            msgCallback.getErrorMessage(requestFrom, responseJSON);
                    }
                });
    }
}
