/*
 * Host-app callbacks that the startChat methods store as chatListener on the settings singleton.
 */
package com.zaltetro.lib.interfaces;

public interface KFCallBack {
	public void OnChatActivityTopRightButtonClicked();
	
	public void OnECGoodsImageViewClicked(String goodsurl);
	
	public void OnECGoodsTitleDetailClicked(String goodstitledetail);
	
	public void OnECGoodsPriceClicked(String goodsprice);
}
