/*
 * Keeps one cached copy of the user's tags in a KFUserTagsEntity and syncs it with the workgroup
 * component over IQ packets. The tags are nickname, sex, language, city, province, country and
 * other. set methods change only the cache. update methods change the cache and then send an
 * UpdateUserTag IQ. Query methods send a QueryUserTags IQ, and the reply arrives through
 * WorkgroupStatusPacketListener, which calls the set methods. All state is static. The connection
 * is known only after the callback from registerListener delivers one; until then, or when it is
 * not authenticated, each send calls KFAPIs.visitorLogin instead and the packet is not sent.
 */
package com.zaltetro.lib.xmpp;

import android.content.Context;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.service.KFXmppManager;
import com.zaltetro.lib.ui.entity.KFUserTagsEntity;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.utils.KFTools;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

// 单例模式
public class XmppTag{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static XmppTag instance = null;	
    /**
     * Created on demand by getUserTags, so the tag accessors never see null.
     */
    private static KFUserTagsEntity userTags;
    /**
     * Set only by the callback registered in registerListener, and null before any connection
     * arrives. It is package-visible.
     */
    static XMPPConnection connection;
    /**
     * Assigned in the constructor from the first Context passed in.
     */
    static KFSettingsManager settingsManager;
    
    /**
     * Context from the first getInstance call. It is used for visitorLogin fallbacks, and contexts
     * passed on later calls are ignored.
     */
    private static Context context;
	
	//构造方法private,外部无法新建
	private XmppTag(Context context){
		// Writes the static field, so the instance and every static helper share it.
		XmppTag.context = context;
		
		settingsManager = KFSettingsManager.getSettingsManager(context);
	}		



    // 外部通过调用getInstance()方法来实例化对象
	public static XmppTag getInstance(Context context){
		// Only the first call constructs the instance. Later calls return it whatever Context they
		// pass.
		if(instance == null){
			instance = new XmppTag(context);			
		}   	
	    return instance;
	}
	
	public String getNickname(){
        String nickname = getUserTags().getNickname();

        // An empty or null cached nickname falls back to the settings username. A query-user-tag
        // reply with no nickname therefore still yields a name.
        if (nickname == null || nickname.length() <=0 ){
            return settingsManager.getUsername();
        }else{
            return nickname;
        }

	}
	
	public KFUserTagsEntity getUserTags() {
	    if (userTags == null) {
	    	userTags = new KFUserTagsEntity();
	    }
	    return userTags;
	}
	
	public void queryMyUserTag(){
		// Uses the stored username as the value of the query.
		queryUserTag(settingsManager.getUsername());
	}

	public void queryUserTag(String jid) {

		// Sending requires a connection that exists, is connected and is authenticated. Otherwise
		// the else branch runs.
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			QueryUserTags query = new QueryUserTags(this, jid);
			connection.sendPacket(query);
		} else {

            // The query is not queued or retried here after the login.
            KFAPIs.visitorLogin(context);
		}

	}

	public void registerListener(KFXmppManager xmppManager) {
		// Each call adds a new listener, and every new connection replaces the static field.
		xmppManager.registerConnectionChangeListener(new XmppConnectionChangeListener() {
            @Override
            public void newConnection(XMPPConnection connection) {
                XmppTag.connection = connection;
            }
        });
	}
	
	
	
	
	
	//tag
    public void setTagCity(String tagCity) {
    	// Cache only; nothing is sent to the server.
    	getUserTags().setCity(tagCity);
     }
     
    
  
    public void setTagCountry(String tagCountry) {
    	getUserTags().setCountry(tagCountry);
     }
     
     
    
    public void setTagLanguage(String tagLanguage) {
    	getUserTags().setLanguage(tagLanguage);
     }
     
    

     
    
    public void setTagNickname(String tagNickname) {
    	getUserTags().setNickname(tagNickname);

        // The nickname is also written into the settings manager. No other tag setter does this.
        settingsManager.setNickname(tagNickname);
     }
     
    
 
    public void setTagOther(String tagOther) {
    	getUserTags().setOther(tagOther);
     }
     

    public void setTagProvince(String tagProvince) {
    	getUserTags().setProvince(tagProvince);
     }
     
    
 
    public void setTagSex(String tagSex) {
    	getUserTags().setSex(tagSex);
     }
     
     
    public void updateTagCity(String tagCity) {
    	// The cache is updated first and keeps the new value even when sending falls back to
    	// visitorLogin.
    	setTagCity(tagCity);
    	sendTagCity(tagCity);
     }
    private void sendTagCity(String tagCity) {
    	// The same connection guard as queryUserTag; when it fails, the update is dropped after
    	// login is triggered.
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		UpdateUserTagCity update = new UpdateUserTagCity(this, tagCity);
		    connection.sendPacket(update);
    	}else{

            KFAPIs.visitorLogin(context);
        }
    }
      
    
  
    public void updateTagCountry(String tagCountry) {
    	setTagCountry(tagCountry);
    	sendTagCountry(tagCountry);
     }
    private void sendTagCountry(String tagCountry) {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		UpdateUserTagCountry update = new UpdateUserTagCountry(this, tagCountry);
		    connection.sendPacket(update);
    	}else{

            KFAPIs.visitorLogin(context);
        }
     }
     
     
     
  
    public void updateTagLanguage(String tagLanguage) {
    	setTagLanguage(tagLanguage);
    	sendTagLanguage(tagLanguage);
    }
    private void sendTagLanguage(String tagLanguage) {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		UpdateUserTagLanguage update = new UpdateUserTagLanguage(this, tagLanguage);
		    connection.sendPacket(update);
    	}else{

            KFAPIs.visitorLogin(context);
        }
    }
	
      
    
     
    
    public void updateTagNickname(String tagNickname) {
    	// The nickname update also writes the settings manager through setTagNickname.
    	setTagNickname(tagNickname);
    	sendTagNickname(tagNickname);
     }
    private void sendTagNickname(String tagNickname) {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		UpdateUserTagNickname update = new UpdateUserTagNickname(this, tagNickname);
		    connection.sendPacket(update);
    	}else{

            KFAPIs.visitorLogin(context);
        }
    }
     
     
 
    public void updateTagOther(String tagOther) {
    	setTagOther(tagOther);
    	sendTagOther(tagOther);
     }
    private void sendTagOther(String tagOther) {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		UpdateUserTagOther update = new UpdateUserTagOther(this, tagOther);
		    connection.sendPacket(update);
    	}else{

            KFAPIs.visitorLogin(context);
        }
    }
     
     

    public void updateTagProvince(String tagProvince) {
    	setTagProvince(tagProvince);
    	sendTagProvince(tagProvince);
     }
    private void sendTagProvince(String tagProvince) {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		UpdateUserTagProvince update = new UpdateUserTagProvince(this, tagProvince);
		    connection.sendPacket(update);
    	}else{

            KFAPIs.visitorLogin(context);
        }
    }
    
 
    public void updateTagSex(String tagSex) {
    	setTagSex(tagSex);
    	sendTagSex(tagSex);
    }
    private void sendTagSex(String tagSex) {
    	if(connection != null && connection.isConnected() && connection.isAuthenticated()){
    		UpdateUserTagSex update = new UpdateUserTagSex(this, tagSex);
		    connection.sendPacket(update);
    	}else{

            KFAPIs.visitorLogin(context);
        }
    }

    /**
     * Asks the workgroup component for the tags of a user (value: the user name); the reply comes
     * as a message with a query-user-tag element.
     */
    static class QueryUserTags extends IQ {
        final XmppTag tag;
        final String value;

        public QueryUserTags(XmppTag tag, String value) {
            super();
            this.tag = tag;
            this.value = value;
            // A GET request aimed at the workgroup address from XmppWorkgroup.jid(null).
            setType(Type.GET);
            setTo(XmppWorkgroup.jid(null));
        }

        @Override
        public String getChildElementXML() {
            // Passes the element name, the tag namespace and the pair "jid" and value to
            // XmppWorkgroup.xml.
            return XmppWorkgroup.xml("query-user-tag", KFTools.ZALTETRO_TAG_NAMESPACE, "jid", value);
        }
    }

    static class UpdateDeviceInfo extends IQ {
        final XmppTag tag;

        public UpdateDeviceInfo(XmppTag tag) {
            super();
           this.tag = tag;
        }

        @Override
        public String getChildElementXML() {
            return null;
        }
    }

    /**
     * Stores one tag of this user on the workgroup component; each tag has its subclass.
     */
    static abstract class UpdateUserTag extends IQ {
        final XmppTag tag;
        final String name;
        final String value;

        UpdateUserTag(XmppTag tag, String name, String value) {
            super();
            this.tag = tag;
            this.name = name;
            this.value = value;
            // A SET request to the same workgroup address as the query.
            setType(Type.SET);
            setTo(XmppWorkgroup.jid(null));
        }

        @Override
        public String getChildElementXML() {
            // name is the tag key fixed by each subclass; for example UpdateUserTagCity passes
            // "city" with the new value.
            return XmppWorkgroup.xml("update-user-tag", KFTools.ZALTETRO_TAG_NAMESPACE, name, value);
        }
    }

    /**
     * Stores the city tag of this user on the workgroup component.
     */
    static class UpdateUserTagCity extends UpdateUserTag {
        public UpdateUserTagCity(XmppTag tag, String value) {
            // The subclasses differ only in the tag name passed to the shared constructor.
            super(tag, "city", value);
        }
    }

    /**
     * Stores the country tag of this user on the workgroup component.
     */
    static class UpdateUserTagCountry extends UpdateUserTag {
        public UpdateUserTagCountry(XmppTag tag, String value) {
            super(tag, "country", value);
        }
    }

    /**
     * Stores the language tag of this user on the workgroup component.
     */
    static class UpdateUserTagLanguage extends UpdateUserTag {
        public UpdateUserTagLanguage(XmppTag tag, String value) {
            super(tag, "language", value);
        }
    }

    /**
     * Stores the nickname tag of this user on the workgroup component.
     */
    static class UpdateUserTagNickname extends UpdateUserTag {
        public UpdateUserTagNickname(XmppTag tag, String value) {
            super(tag, "nickname", value);
        }
    }

    /**
     * Stores the other tag of this user on the workgroup component.
     */
    static class UpdateUserTagOther extends UpdateUserTag {
        public UpdateUserTagOther(XmppTag tag, String value) {
            super(tag, "other", value);
        }
    }

    /**
     * Stores the province tag of this user on the workgroup component.
     */
    static class UpdateUserTagProvince extends UpdateUserTag {
        public UpdateUserTagProvince(XmppTag tag, String value) {
            super(tag, "province", value);
        }
    }

    /**
     * Stores the sex tag of this user on the workgroup component.
     */
    static class UpdateUserTagSex extends UpdateUserTag {
        public UpdateUserTagSex(XmppTag tag, String value) {
            super(tag, "sex", value);
        }
    }
}
