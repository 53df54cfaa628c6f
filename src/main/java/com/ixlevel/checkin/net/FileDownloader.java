/*
 * Downloads a URL to a local path with HTTP GET and reports success as a boolean, reusing any
 * existing file at that path without contacting the server.
 */
package com.ixlevel.checkin.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 附件下载方法类
 */
public class FileDownloader {

    public static boolean downloadFile(String filePath, String savePath) {
        // Any existing file counts as done; its size and age are not checked.
        File f = new File(savePath);
        // 如果保存的文件存在，直接使用
        if (f.exists()) {
            return true;
        }
        File dir = f.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            //===对文件url进行编码处理================
            int lastIndex = filePath.lastIndexOf("/") + 1;  //获取分割点前的字符
            String prefix = filePath.substring(0, lastIndex);  //获取域名前缀
            String postfix = filePath.substring(lastIndex);  // 获取文件名
            postfix = URLEncoder.encode(postfix, "utf-8").replace("+", "%20");  //对文件名进行Ascll编码,并把加号重定义为空格
            //========================================
            URL fileUrl = new URL(prefix.concat(postfix));
            System.out.println("-----fileurl---" + fileUrl.getPath());
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setConnectTimeout(0);
            conn.setRequestMethod("GET");
            // This overrides the 0 set above, so the connect limit is 6000 ms; the 2000 ms read
            // limit applies to each wait for data.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(2000);
            conn.setDoInput(true);
            conn.setDoOutput(false);//不向服务写数据
            conn.setUseCaches(true);
            // 下载文件
            InputStream inputStream = conn.getInputStream();
            byte[] buffer = new byte[1024];
            File file = new File(savePath);
            FileOutputStream out = new FileOutputStream(file);
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            inputStream.close();
            out.close();
            conn.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is removed because the exists check above would otherwise treat it
            // as a finished download on the next call.
            File file = new File(savePath);
            //删除原有文件
            if (file.exists()) {
                file.delete();
            }
        }
        return false;
    }
}
