/* Replacement for xUtils 2's RequestParams: addBodyParameter(name, value) adds a form field. */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> fields = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    /**
     * Absent from xUtils 2's RequestParams: fields joined as UTF-8 form encoding, null sent empty.
     */
    public String encoded() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : fields) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
