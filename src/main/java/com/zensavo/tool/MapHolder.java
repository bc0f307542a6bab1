package com.zensavo.tool;

import java.io.Serializable;
import java.util.HashMap;

public class MapHolder implements Serializable {

	public HashMap items = new HashMap();
	public HashMap extras = new HashMap();
}
