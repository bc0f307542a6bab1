/* Stand-in for the Weibo SDK's user profile. */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class User {
    public String name;
    public String profile_image_url;

    /**
     * Only name and avatar are read, unlike the SDK's parser.
     */
    public static User parse(String json) {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
        User u = new User();
        u.name = o.optString("name");
        u.profile_image_url = o.optString("profile_image_url");
        return u;
    }
}
