/* Stand-in for the QQ SDK's error (UiError) under the compiled name At_Login uses. */
package com.tencent.tauth;

public class d {
}
