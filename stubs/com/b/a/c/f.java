/* Replacement for xUtils 2's RequestParams (compiled name): a(name, value) adds a form field. */
package com.b.a.c;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class f {
    private final List<String[]> fields = new ArrayList<String[]>();

    public void a(String name, String value) {
        fields.add(new String[]{name, value});
    }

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
