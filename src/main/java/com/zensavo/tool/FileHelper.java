/*
 * Replaces a directory's contents with one file copied from a stream: saveStream first runs
 * deleteRecursively on dir/sub, then recreates it and copies the stream into dir/sub/fn, so
 * anything there before is lost.
 */
package com.zensavo.tool;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

	public   void deleteRecursively(File dir){
	        if(dir.exists()){//判断文件是否存在
	             // Renaming to a timestamp-suffixed path first frees the original name at once; if
	             // the rename fails, to does not exist and nothing is deleted.
	             File to = new File(dir.getAbsolutePath() + System.currentTimeMillis());// 把文件重命名后再删除
	             dir.renameTo(to);
	             if(to.isDirectory()){
	                 String[] children = to.list();//递规的方式删除文件夹
	                 for (int i=0; i<children.length; i++) {
	                      File temp = new File(to, children[i]);
	                      if(temp.isDirectory()){
	                          deleteRecursively(temp);
	                      }else{//删除单个文件
	                           boolean deleted = temp.delete();
	                           if(deleted == false){
	                               Log.d("deleteSDCardFolder", "DELETE FAIL");
	                           }
	                      }
	                 }
	                 to.delete();
	             }
	        }
	  }

	public void saveStream(String dir,String sub,String fn,InputStream is){
		
		//清除目标文件夹
		deleteRecursively(new File(dir+"/"+sub));
		
		OutputStream os = null;
		
		try {
			//建立文件夹
			(new File(dir+"/"+sub)).mkdir();
			File file=new File(dir+"/"+sub+"/"+fn);
			file.createNewFile();
			os=new FileOutputStream(file);
			
			byte[] buffer = new byte[1024];
			int read;
			// Copies in 1 KB chunks until read returns 0 or -1.
			while((read = is.read(buffer)) > 0){
				os.write(buffer, 0, read);		
			}
			os.flush();
		} catch (IOException e) {
			// Errors are printed and swallowed, so callers get no signal; only the output stream
			// is closed, and the input stream stays with the caller.
			e.printStackTrace();
		}
		finally{
			try {
				if (os != null) os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
