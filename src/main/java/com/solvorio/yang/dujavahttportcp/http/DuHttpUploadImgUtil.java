/*
 * Posts an optional set of text fields and an optional file as a multipart/form-data request over
 * HttpURLConnection, streamed in 2 MB chunks. The body is written field parts first, then the file
 * part, then the closing boundary. The response text is returned only for status 200, otherwise
 * null, and an IOException also yields null.
 */
package com.solvorio.yang.dujavahttportcp.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * http 上传图片封装
 *
 */
public class DuHttpUploadImgUtil {

	/**
	 * 上传文件
	 */
	public static String uploadFile(String uploadUrl, String filePath,
			Map<String, String> params) {
		System.out.println(String.format("url : %s, file : %s", uploadUrl,
				filePath));
		String result = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(uploadUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Chunked streaming sends the body without buffering it whole, so the file length need
			// not be known in advance.
			conn.setChunkedStreamingMode(1024 * 1024 * 2); // 设置分块传输大小
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// The same boundary string separates every part and, with a trailing "--", closes the
			// body; it must not occur inside any field value or the file.
			String BOUNDARY = "******";
			// multipart/form-data 表单上传
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + BOUNDARY);
			DataOutputStream outStream = new DataOutputStream(
					conn.getOutputStream());
			// 判断参数
			if (params != null && !params.isEmpty()) {
				StringBuilder textSb = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					textSb.append("--").append(BOUNDARY).append("\r\n");
					textSb.append(
							"Content-Disposition: form-data; name="
									+ entry.getKey()).append("\r\n");
					textSb.append("Content-Type: text/plain; charset=UTF-8\r\n");
					textSb.append("Content-Transfer-Encoding: 8bit\r\n");
					textSb.append("\r\n");
					textSb.append(entry.getValue());
					textSb.append("\r\n");
				}
				outStream.write(textSb.toString().getBytes("UTF-8"));
			}
			// 判断文件
			if (filePath != null && !filePath.equals("")) {
				// The file name is the text after the last '/', e.g. /sdcard/a/pic.jpg gives
				// pic.jpg; a path without '/' is used whole.
				String textFileInfo = "Content-Disposition: form-data; name=\"file\"; filename=\""
						+ filePath.substring(filePath.lastIndexOf("/") + 1)
						+ "\"\r\n";
				outStream.writeBytes("--" + BOUNDARY + "\r\n");
				outStream.writeBytes(textFileInfo + "\r\n");
				FileInputStream fis = new FileInputStream(filePath);
				byte[] buffer = new byte[1024 * 32];
				int count = 0;
				try {
					// Copies the file 32 KB at a time; the finally closes the input stream even if
					// a write fails.
					while ((count = fis.read(buffer)) != -1) {
						outStream.write(buffer, 0, count);
					}
				} finally {
					fis.close();
				}
				outStream.writeBytes("\r\n");
			}
			outStream.writeBytes("--" + BOUNDARY + "--\r\n");
			outStream.close();
			// 返回的状态码
			int nResultCode = conn.getResponseCode();
			// 返回的内容
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "UTF-8"));
			StringBuilder resultSb = null;
			if (nResultCode == 200) {
				resultSb = new StringBuilder();
				String temp = null;
				// 读取返回的内容，放到String中
				while ((temp = br.readLine()) != null) {
					// Lines are joined with nothing between them, so line breaks in the response
					// are dropped.
					resultSb.append(temp).append("");
				}
			}
			br.close();
			conn.disconnect();
			if (resultSb != null) {
				result = resultSb.toString();
			}
			Log.i("devtag", "请求结果:" + result);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Also on an error, the connection and its streams are released.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
