/*
 * Base activity for screens that show a banner strip and offer sharing to Facebook, Twitter and
 * email. Banner views are built from a database query into a ViewFlipper, and each image is tagged
 * with its target URL so that bannerImageCLick can open it in a browser. Sharing starts with
 * showIconSharingDialog, which stores the context in mContext before showDialog calls
 * onCreateDialog to build and show the menu. mSimpleFacebook is fetched in onResume and receives
 * activity results in onActivityResult.
 */
package com.calvirio.termoklima.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.calvirio.termoklima.R;
import com.calvirio.termoklima.lib.utils.ConnectionDetector;
import com.calvirio.termoklima.lib.utils.db.DataBaseHelperForCategory;
import com.calvirio.termoklima.settings.MenuButtonActivity;
import com.calvirio.termoklima.settings.SettingsList_Activity;
import com.calvirio.termoklima.url.URL_Key;
import com.artifex.mupdf.sharing.EmailSharing;
import com.artifex.mupdf.sharing.FacebookSharing;
import com.artifex.mupdf.sharing.TwitterLogin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sromku.simple.fb.SimpleFacebook;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Share with. FB,Email,Twitter
 * Social Networking components
 */
public abstract class BaseActivity extends Activity {
    /**
     * One static ImageLoader instance, shared by every subclass.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    Context mContext;
    private boolean doubleBackToExitPressedOnce;
    /**
     * Holds the dialog built in onCreateDialog, so each share button can dismiss it before
     * starting its activity.
     */
    private AlertDialog dialogshare;
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_SHARING_MENU = 1;


    private SimpleFacebook mSimpleFacebook;

    /**
     * Facebook Login Listener
     */
    private SimpleFacebook.OnLoginListener mOnLoginListener = new SimpleFacebook.OnLoginListener() {

        @Override
        public void onFail(String reason) {
            Log.i("++++++++++", "onFail");

        }

        @Override
        public void onException(Throwable throwable) {
            Log.i("++++++++++", "onException" + throwable.getMessage());
        }

        @Override
        public void onThinking() {
            Log.i("++++++++++", "onThinking");
        }

        @Override
        public void onLogin() {
            // mContext is assigned only in showIconSharingDialog, so this relies on that method
            // having run first.
            Intent myIntent = new Intent(mContext, FacebookSharing.class);
            myIntent.putExtra("isFromCategoryList", true);
            startActivity(myIntent);
            Log.i("++++++++++", "_______OnLogin");
        }

        @Override
        public void onNotAcceptingPermissions() {
            Log.i("++++++++++", "onNotAcceptingPermissions");
        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }


    /** Opens the settings screen */
    public void callSettings()
    {
        Intent in = new Intent(BaseActivity.this,SettingsList_Activity.class);
        startActivity(in);
    }

    /** Opens the menu screen */
    public void callMenu()
    {
        Intent in = new Intent(BaseActivity.this,MenuButtonActivity.class);
        startActivity(in);
    }




    /** This is called when click on banner image and Navigating to perticular url */
    public void bannerImageCLick(View v)
    {
        // The tag is the navigate URL set when the banner was built; a view with no tag throws
        // here when toString is called.
        Log.i("Banner click ", "Here"+v.getTag().toString());
        String Url=v.getTag().toString();

        // An empty tag or the text "null" (in any case) is ignored, and so is a tap with no
        // internet connection. In both cases nothing is shown to the user.
        if(!Url.isEmpty() && !Url.equalsIgnoreCase("null"))
        {
            ConnectionDetector cd= new ConnectionDetector(getBaseContext());
            if(cd.isConnectingToInternet())
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
                startActivity(browserIntent);	
            }
        }
    }


    /**
     * Reads column 0 as the image name and column 2 as the navigate URL, so the query must return
     * at least three columns. The progress bar is hidden at the start and again at the end. The
     * cursor and the helper are closed once the views are built.
     */
    protected void executeQueryGetImageName(String query,ViewFlipper localForMethodUse,RelativeLayout base,ProgressBar progress,Context ctx)
    {	
        progress.setVisibility(View.GONE);
        DataBaseHelperForCategory h =new DataBaseHelperForCategory(ctx);
        SQLiteDatabase db=h.getReadableDatabase();	  
        Cursor cur = db.rawQuery(query, null);
        cur.moveToFirst();

        // With no rows, the whole banner area is hidden.
        if(cur.getCount()>0)
        {	

            for(int i=0;i<cur.getCount();i++)
            {	

                View child = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bannerimage, null);
                ImageView bannerImage=(ImageView)child.findViewById(R.id.imageView); 					
                child.setBackgroundColor(getResources().getColor(R.color.app_transparent));
                Log.i("THe banner image path","Is hre "+URL_Key.DOWNLOAD_BANNER+cur.getString(0));
                // No placeholder is set here, so each image stays empty until Glide finishes
                // loading it.
                Glide.with(ctx)
                        .load(URL_Key.DOWNLOAD_BANNER+cur.getString(0))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(bannerImage);

                Log.i("url in tag","" +cur.getString(2));
                bannerImage.setTag(cur.getString(2)); 
                cur.moveToNext();
                localForMethodUse.addView(child);
            }
            // Flipping starts only when there are two or more banners.
            if(cur.getCount()>1)
            {
                localForMethodUse.startFlipping();
            }					
        }
        else
        {			
            base.setVisibility(View.GONE); 
        }
        progress.setVisibility(View.GONE);
        // Closing is safe at this point because every value Glide and the tags need has already
        // been copied out of the cursor.
        cur.close();
        h.close();
    }

    protected void showIconSharingDialog(Context ctx)
    {
        // Any exception from showDialog is swallowed, so a failure to show the menu passes
        // silently.
        try
        {

            // mContext must be set before showDialog, because onCreateDialog inflates the layout
            // with it and the share buttons start activities with it.
            mContext = ctx;
            showDialog(DIALOG_SHARING_MENU);
        }
        catch(Exception e)
        {

        }
    }

    /** Logs and returns the key hash of the app's signing certificate, used for Facebook */
    public String printKeyHash(Activity context) {
        // Hashes each signing certificate with SHA and Base64-encodes the result. When there are
        // several signatures, the hash of the last one is returned. A failed package lookup or
        // digest returns null.
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a line break at the end, so the logged and returned key ends
                // with a newline.
                key = new String(Base64.encode(md.digest(), Base64.DEFAULT));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        }

        catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        AlertDialog.Builder buildershare;

        // Only DIALOG_SHARING_MENU is handled; any other id returns null.
        switch(id){

            case DIALOG_SHARING_MENU:
                final View textEntryViewshare = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sharing,null);

                ImageButton fb =(ImageButton)textEntryViewshare.findViewById(R.id.facebook);
                ImageButton twit=(ImageButton)textEntryViewshare.findViewById(R.id.twitter);
                ImageButton mail=(ImageButton)textEntryViewshare.findViewById(R.id.email);

                fb.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialogshare.dismiss();
                        printKeyHash(BaseActivity.this);
                        // Stores FACEBOOK_SHARED under the key FacebookRequest before opening
                        // ShareOnFacebook.
                        Utility.setIntegerSharedPreference(BaseActivity.this, "FacebookRequest", Constant.FACEBOOK_SHARED);
                        startActivity(new Intent(BaseActivity.this,ShareOnFacebook.class));
                    }
                });


                twit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialogshare.dismiss();
                        Intent myIntent = new Intent(mContext, TwitterLogin.class);
                        myIntent.putExtra("isFromCategoryList", true);
                        startActivity(myIntent);
                    }
                });

                mail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogshare.dismiss();
                        Intent myIntent = new Intent(mContext, EmailSharing.class);
                        myIntent.putExtra("isFromCategoryList", true);
                        startActivity(myIntent);
                    }
                });

                buildershare = new AlertDialog.Builder(this,R.style.NewDialog);					

                buildershare.setView(textEntryViewshare);
                dialogshare = buildershare.create();
                // Must come before show, because window features cannot be requested once the
                // content has been installed.
                dialogshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogshare.setCanceledOnTouchOutside(true);

                // Places the dialog at the top-right corner, 50 pixels down; x and y are offsets
                // from the gravity edges.
                WindowManager.LayoutParams WMLP1 = dialogshare.getWindow().getAttributes();
                WMLP1.x = 0;
                WMLP1.y = 50;
                WMLP1.gravity = Gravity.TOP | Gravity.RIGHT;

                dialogshare.getWindow().setAttributes(WMLP1);				

                // The dialog is shown here directly, so nothing is returned to showDialog
                dialogshare.show();
                // Because null is returned, the activity caches no dialog, so each showDialog call
                // builds and shows a new one.
                return null;
        }
        return null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to SimpleFacebook first so that its login flow can finish; it uses the
        // instance fetched in onResume.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume, with this activity passed in.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }



}
