/*
 * Sends HTTP requests with HttpURLConnection and parses the response body as a JSON object.
 * encodeUrl turns a string map into a URL-encoded query. urlGet and uploadFile append that query
 * to the URL, and urlPost sends it as the form body. uploadFile and multipartPost build
 * multipart/form-data bodies by hand: a boundary line precedes each part and a closing boundary
 * follows the last. The request methods buffer the whole response in memory before parsing, so a
 * body that is not a JSON object ends in JSONException.
 */
package com.lordavo.http;

import android.util.Log;

import com.lordavo.io.ByteArrayOutputStream;
import com.lordavo.io.StreamUtil;
import com.lordavo.log.Logger;
import com.lordavo.nio.ByteBufferPool;
import com.lordavo.util.StringUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private static final Logger logger = Logger.getLog(HttpUtil.class);

    /**
     * get方式访问URL
     *
     * @param url
     * @param params
     * @return
     * @throws IOException
     * @throws JSONException
     */
    public static JSONObject urlGet(String url, Map<String, String> params)
            throws IOException, JSONException {
        String query = encodeUrl(params);
        if (StringUtil.isValid(query)) {
            url += "?" + query;
        }
        // 打印URL路径
        logger.d("HTTP请求URL为:" + url);

        Log.i("dengchen", "HttpUtil.java......urlGet().....url = " + url);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        URL m = new URL(url);
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) m.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Only the connect timeout is set, at 5 seconds; reads keep the connection's default
            // timeout.
            conn.setConnectTimeout(5*1000);
            conn.setRequestMethod("GET");
            int res = conn.getResponseCode();
            // Any status other than 200 returns null without reading the body, so callers must
            // handle a null result as well as the declared exceptions.
            if (res == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                StreamUtil.streamCopy(is, os);
                String str = os.toString();
                if (logger.isDebugEnable()) {
                    logger.d("HTTP响应内容为:" + str);
                }

                return new JSONObject(str);
            }
            return null;
        } finally {
            // Closing in finally releases both streams whether the parse succeeds or throws.
            StreamUtil.close(os);
            StreamUtil.close(is);
        }
    }

    /**
     * URL的Post参数方式访问
     *
     * @param url
     * @param params
     * @return
     * @throws JSONException
     * @throws IOException
     */
    public static JSONObject urlPost(String url, Map<String, String> params)
            throws JSONException, IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream is = null;
        OutputStream dso = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false); // Post请求不能使用缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // The form body uses the same encoding as a query string. Its UTF-8 byte count becomes
            // Content-Length, so the header matches the bytes written next.
            byte[] paramBytes = encodeUrl(params).getBytes("UTF-8");
            conn.setRequestProperty("Content-Length",
                    Integer.toString(paramBytes.length));
            dso = conn.getOutputStream();
            dso.write(paramBytes);

            dso.flush();
            // Reading the response code completes the request. The status is not checked here, so
            // an error status of 400 or above shows up as an IOException from getInputStream.
            conn.getResponseCode();
            is = conn.getInputStream();
            StreamUtil.streamCopy(is, os);
            String str = os.toString();
            return new JSONObject(str);
        } finally {
            StreamUtil.close(os);
            StreamUtil.close(is);
            StreamUtil.close(dso);
        }
    }

    public static JSONObject uploadFile(String url,Map<String, String> params,File file) throws JSONException,IOException{
    	String query = encodeUrl(params);
    	if (StringUtil.isValid(query)) {
    		url += "?" + query;
    	}
    	JSONObject object = null;
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	// A fresh UUID per call makes it unlikely that the boundary text occurs inside the file
    	// bytes.
    	String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
    	String CHARSET = "utf-8";  //设置编码
    	String  PREFIX = "--";
    	String LINE_END = "\r\n";
    	URL m = new URL(url);
    	Log.i("dengchen", "HttpUtil.java....uploadFile()......enter");
    	HttpURLConnection conn = (HttpURLConnection) m.openConnection();
    	conn.setReadTimeout(10*1000000); //设置超时
    	conn.setConnectTimeout(10*1000000);
    	conn.setDoInput(true);  //允许输入流
    	conn.setDoOutput(true); //允许输出流
    	conn.setUseCaches(false); 
    	conn.setRequestMethod("POST");
    	conn.setRequestProperty("Charset", CHARSET); 
    	conn.setRequestProperty("connection", "keep-alive"); 
    	conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY); 
    	
    	// With a null file no body is written, nothing is parsed and the method returns null.
    	if(file!=null){
    		
    		Log.i("dengchen", "HttpUtil.java....uploadFile()......file is null "+(file!=null?false:true));
    		
    		/** 
              * 当文件不为空  把文件包装并且上传 
              */  
    		DataOutputStream dos = null;
    		InputStream input = null;
    		try {
    		OutputStream outputSteam=conn.getOutputStream();  
    		
    		dos = new DataOutputStream(outputSteam);  
    		StringBuffer sb = new StringBuffer();  
            sb.append(PREFIX);  
            sb.append(BOUNDARY);  
            sb.append(LINE_END);  
            /** 
             * 这里重点注意： 
             * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件 
             * filename是文件的名字，包含后缀名的   比如:abc.png    
             */  
    		sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""+file.getName()+"\""+LINE_END);   
    		sb.append("Content-Type: " + "application/octet-stream; charset=" + CHARSET + LINE_END);  
            sb.append(LINE_END); 
            // These header bytes use the platform default charset through getBytes(). The file
            // content below is copied unchanged in chunks of up to 1024 bytes.
            dos.write(sb.toString().getBytes());  
            InputStream is = new FileInputStream(file);  
            try {
            byte[] bytes = new byte[1024];  
            int len = 0;  
            while((len=is.read(bytes))!=-1){  
                dos.write(bytes, 0, len);  
            }  
            } finally {
            is.close();  
            }
            dos.write(LINE_END.getBytes());  
            // 结束边界
            String str = PREFIX + BOUNDARY + PREFIX + LINE_END;
            byte[] end_data = (str).getBytes();  
            dos.write(end_data);  
            Log.i("dengchen", "HttpUtil.java....uploadFile()......dos.size = "+dos.size());
            dos.flush();  
            Log.i("dengchen", "HttpUtil.java....uploadFile()......");
            int res = conn.getResponseCode();  
            Log.i("dengchen", "HttpUtil.java......uploadFile()...1");
            // The status is only logged. For an error status of 400 or above, getInputStream
            // throws, which skips the JSON parse and the file delete.
            if (res == 200) {  
                Log.i("dengchen", "HttpUtil.java....uploadFile()......res == 200");  
            }  
            input = conn.getInputStream();  
            StreamUtil.streamCopy(input, os);
            String resStr = os.toString();
            object = new JSONObject(resStr);
            Log.i("dengchen", "HttpUtil.java......uploadFile()...2");
    		} finally {
    			StreamUtil.close(input);
    			StreamUtil.close(dos);
    			// disconnect runs after both streams are closed, so the connection is released
    			// even when the upload or the parse throws.
    			conn.disconnect();
    		}
    	}
    	Log.i("dengchen", "HttpUtil.java......uploadFile()...out");
    	// The local file is deleted only after a completed upload. If anything above throws, the
    	// exception leaves the method before this point and the file is kept.
    	if (file != null) {
    		file.delete();
    	}
		return object;
    }
    
    /**
     * Multipart方式POST上传
     *
     * @param url
     * @param posList
     * @return
     * @throws IOException
     * @throws JSONException
     */
    public static JSONObject multipartPost(String url, List<PostEntity> posList)
            throws IOException, JSONException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        InputStream is = null;
        OutputStream dso = null;
        ByteBuffer buf = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false); // Post请求不能使用缓存
            conn.setRequestMethod("POST");
            // The same fixed boundary token is used for every request, so no part's content may
            // contain it.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                    + "YrVCInGlLK6trntXaL9C58");

            dso = conn.getOutputStream();
            // index counts file parts only. The first file is named pic0 and the second pic1, and
            // text parts between them do not advance it.
            int index = 0;
            if (posList != null) {
                for (PostEntity post : posList) {
                    dso.write(("--" + "YrVCInGlLK6trntXaL9C58" + "\r\n")
                            .getBytes());
                    if (post.isFile()) {
                        File f = post.getFile();
                        dso.write(("Content-Disposition: form-data; name=\"pic" + index++
                                + "\"; filename=\"" + f.getName()
                                + "\"\r\nContent-Type: " + post.getContentType() + "\r\nContent-Transfer-Encoding: binary\r\n\r\n").getBytes());
                        // File bytes are copied raw, matching the binary transfer encoding
                        // declared in the part header.
                        StreamUtil.streamCopy(new FileInputStream(f), dso);
                        dso.write("\r\n".getBytes());
                    } else {
                        // Each text part is assembled in a pooled buffer and written in one call,
                        // up to the buffer's current position. The buffer then goes straight back
                        // to the pool. A part larger than the buffer's capacity makes put throw
                        // BufferOverflowException.
                        buf = ByteBufferPool.allocate();
                        buf.put("Content-Disposition: form-data; name=\""
                                .getBytes());
                        // A null name gives an empty name attribute, and a null value gives an
                        // empty part body, not the text "null".
                        if (post.getName() != null) {
                            buf.put(post.getName().getBytes());
                        }
                        buf.put("\"\r\n".getBytes());
                        buf.put("Content-Type: text/plain; charset="
                                .getBytes());
                        // The declared charset name and the encoding of the value both come from
                        // post.getCharset(), so the header describes the bytes that follow.
                        buf.put(post.getCharset().name().getBytes());
                        buf.put("\r\n".getBytes());
                        buf.put("Content-Transfer-Encoding: 8bit".getBytes());
                        buf.put("\r\n\r\n".getBytes());
                        String content = post.getValue();
                        if (content != null) {
                            buf.put(content.getBytes(post.getCharset().name()));
                        }
                        buf.put("\r\n".getBytes());
                        dso.write(buf.array(), 0, buf.position());
                        ByteBufferPool.recycle(buf);
                    }
                }
                // The closing boundary has "--" after the token and is written only when posList
                // is not null.
                dso.write(("--" + "YrVCInGlLK6trntXaL9C58" + "--" + "\r\n")
                        .getBytes());
            }

            dso.flush();
            // As in urlPost, the status is not checked; an error status of 400 or above surfaces
            // as an IOException from getInputStream.
            conn.getResponseCode();
            is = conn.getInputStream();
            StreamUtil.streamCopy(is, os);
            String str = os.toString();
            return new JSONObject(str);
        } finally {
            StreamUtil.close(os);
            StreamUtil.close(is);
            StreamUtil.close(dso);
            ByteBufferPool.recycle(buf);
        }
    }

    /**
     * Joins the entries as key=value pairs separated by "&", with each side URL-encoded as UTF-8.
     * For example, {a: "1 2", b: "x&y"} gives "a=1+2&b=x%26y", in the map's iteration order.
     */
    public static String encodeUrl(Map<String, String> param) {
        // A null or empty map yields an empty string, which urlPost sends as a zero-length body.
        if (param == null || param.size() == 0) {
            return "";
        }

        StringBuilder str = new StringBuilder();

        for (String key : param.keySet()) {
            String value = param.get(key);
            Log.i("dengchen", "HttpUtil.java......encodedUrl()......key = "+key+"---value = "+value);
            
            // The separator goes before every pair except the first, so the result never starts or
            // ends with "&".
            if (str.length() != 0) {
                str.append("&");
            }

            try {
                str.append(URLEncoder.encode(key, "UTF-8"));
                str.append("=");
                str.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported
            }
        }
        return str.toString();
    }
}
