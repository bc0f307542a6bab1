/* Stand-in for AMap's place details (never searched here). */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
