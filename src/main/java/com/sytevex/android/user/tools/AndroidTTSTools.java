package com.sytevex.android.user.tools;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

public class AndroidTTSTools {
	private TextToSpeech tts;
	
	public AndroidTTSTools(final Context context){
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener()
		{
		    @Override
		    public void onInit(int status)
		    {
		        // Only an unavailable English voice is reported; a failed engine init is ignored
		        // without a message.
		        if (status == TextToSpeech.SUCCESS)
		        {
		        	//设置朗读语言
		            int result = tts.setLanguage(Locale.ENGLISH);
		            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
		            {
		                Toast.makeText(context, "Language is not available.", Toast.LENGTH_SHORT).show();
		            }
		        }
		    }
		});
	}
	
	//开始朗读
	public void speak(String text){
		// QUEUE_FLUSH drops anything still queued, so each call interrupts the previous text.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}
	
	//停止朗读并释放引擎，创建它的界面销毁时调用
	public void shutdown(){
		tts.shutdown();
	}
}
