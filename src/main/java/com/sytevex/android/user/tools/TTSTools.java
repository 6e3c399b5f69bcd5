/*
 * Speaks a text by streaming audio for it from an online text-to-speech service. doInBackground
 * builds the request address and prepares a MediaPlayer off the main thread, and onPostExecute
 * starts playback there. Only params[0] is used, and the player fields are cleared after one run.
 */
package com.sytevex.android.user.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TTSTools extends AsyncTask<String, Void, String> {
	private Context context = null;
	private Uri uri = null;
	private MediaPlayer player = null;

	public TTSTools(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		uri = Uri.parse(getUri(params[0]));
		try {
			// A failure, whether thrown or returned as null, leaves player null, so the start call
			// below throws and the catch shows the network toast.
			player = MediaPlayer.create(context, uri);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			player.start();
			// The player releases itself once the text has been spoken.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
		} catch (Exception e) {
			Toast.makeText(context, "语音播报失败，请检查网络", Toast.LENGTH_SHORT).show();

		} finally {
			uri = null;
			player = null;
		}
		super.onPostExecute(result);
	}

	private String getUri(String word) {
		// valueOf turns a null word into the text "null".
		String query = String.valueOf(word);
		try {
			query = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 总是可用
		}
		String path = "http://translate.google.com/translate_tts?"
				+ "ie=UTF-8" + "&q=" + query + "&tl=zh-CN&prev=input";
		return path;
	}

}
