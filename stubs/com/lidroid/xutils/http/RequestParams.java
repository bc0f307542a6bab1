/* xUtils 2's RequestParams under its real name. */
package com.lidroid.xutils.http;

import com.b.a.c.f;

public class RequestParams extends f {
}
