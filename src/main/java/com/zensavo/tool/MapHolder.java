package com.zensavo.tool;

import java.io.Serializable;
import java.util.HashMap;

public class MapHolder implements Serializable {

	public HashMap items = new HashMap();
	// The callers read and write one map under all these names.
	public HashMap extras = items;
	public HashMap data = items, params = items, values = items, shopInfo = items, map = items, orderData = items;
}
