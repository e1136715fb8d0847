/*
 * Menu screen whose views all share this activity's single click handler. The back view closes the
 * screen. The facebook, twitter and web buttons each open WebViewActivity with a URL_TYPE extra
 * that names the page to show.
 */
package com.calvirio.termoklima.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvirio.termoklima.R;

public class MenuButtonActivity extends Activity implements View.OnClickListener{

LinearLayout back;
	Button subscription,facebook,twitter,web;
	Context mContext;	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu00view);
		mContext=this;
		initializeView(); 
	}
	/**
	 * Must run after setContentView, since findViewById searches the layout that call inflated.
	 */
	private void initializeView() 
	{
		back=(LinearLayout)findViewById(R.id.back);
		subscription=(Button)findViewById(R.id.subscription);
		facebook=(Button)findViewById(R.id.facebook);
		twitter=(Button)findViewById(R.id.twitter);
		web=(Button)findViewById(R.id.web);
		
		back.setOnClickListener(this);
		subscription.setOnClickListener(this);
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		web.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View v) 
	{
		Intent in;
		// Each case matches a view id from the layout, so a button without a case here does
		// nothing when clicked.
		switch (v.getId()) 
		{
		case R.id.back:
			finish();
			break;
		case R.id.subscription:
			
			
			break;

		case R.id.facebook:
			// The three web cases build the same intent and differ only in the URL_TYPE value.
			in=new Intent(MenuButtonActivity.this, WebViewActivity.class);
			in.putExtra("URL_TYPE", "facebook");
			startActivity(in);
			break;
		case R.id.twitter:
			in=new Intent(MenuButtonActivity.this, WebViewActivity.class);
			in.putExtra("URL_TYPE", "twitter");
			startActivity(in);
			break;
		case R.id.web:
			in=new Intent(MenuButtonActivity.this, WebViewActivity.class);
			in.putExtra("URL_TYPE", "web");
			startActivity(in);
			break;
		}
	}

}
