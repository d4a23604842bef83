/*
 * Shows a remote wallpaper site in a WebView and lets the user set the image of the current page
 * as the device wallpaper. onCreate checks connectivity first, then calls bilgicek, which fills
 * getBilgi's static settings from the server; those settings then decide the start address, the
 * button style and position, and the ad unit IDs. Every finished page load goes through
 * onPageFinished, which either hands store links to the store app or calls visibleBak to show or
 * hide the button and shift the button and WebView around the banner. The flags reklambasladi,
 * btnbasladi and btnpozisyon are shared between these steps and choose the margins. The button
 * calls arkaplandegistir, which fetches the image on a worker thread and reports back through
 * mesajGoster.
 */
package com.gartero.background.j2.hdwallpapers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ana_ekran extends Activity implements android.view.View.OnClickListener{
	WebView site; //bir web adresini yükleyebilmek için WebView türünde bir nesne
	/**
	 * Default address. bilgicek reads the settings from it with ?btn=ayar, and only after that may
	 * onCreate replace it with the server's site value.
	 */
	String link="http://wallpapers.example/wallpaper/walj2siyah/index.php";
    String gelenresimurl;
    Button btnduvarkagidiyap;
    /**
     * reklambasladi becomes 1 once the banner has loaded. btnpozisyon is 1 for top, 2 for bottom,
     * and 0 when the server gave neither. btnbasladi becomes 1 after the first image page.
     */
    int reklambasladi=0,btnpozisyon=0,btnbasladi=0;
    private  AdView adView;
    private static String REKLAM_ID="";
    private static String INTERSTITIAL_REKLAM_ID = "";
    private  InterstitialAd interstitial;
	AdRequest adRequestGecis;
    /**
     * The first value is the number of finished page loads that triggers the next interstitial
     * load. The second is the delay in milliseconds before it is shown. onCreate overwrites both
     * defaults from getBilgi.
     */
    private int admob_interstitial_sayac=10,admob_interstitial_first_second=3000;
    /**
     * Counts finished page loads since the last interstitial request.
     */
    int gecisSay=0;
    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ana_ekran); //R.layout.activity_main- açılacak sayfa buraya yazılır
		// Permitting everything on this thread lets bilgicek run its blocking HTTP request on the
		// main thread, which newer Android versions otherwise refuse by throwing.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		if(internetErisimi()==true){

	        btnduvarkagidiyap=findViewById(R.id.btnduvarkagidiyap);
	        // Must run before the WebView loads and before the ad setup, because it fills the
	        // getBilgi statics and btnpozisyon that those steps read.
	        bilgicek();
	        // The server address is used only when it is longer than 10 characters, so an empty or
	        // short value keeps the default.
	        if(getBilgi.yenilink.length()>10){
	        	link=getBilgi.yenilink;
	        }
	        site=findViewById(R.id.webView1);
	        final WebSettings webSettings=site.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        site.loadUrl(link);
	        
	        
	        // Dismissed either in onPageFinished or in onReceivedError.
	        final ProgressDialog progress = ProgressDialog.show(ana_ekran.this, null,
	                "Loading...",true);
	        progress.show();
	        
	        
	        site.setWebViewClient(new WebViewClient() {
				
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);

		            // Store pages are not shown in the WebView. The text after the first "id=" is
		            // taken as the package name; for example ".../details?id=com.a.b" gives
		            // "com.a.b". The market scheme is tried first, with the web store address as
		            // the fallback when no app handles it. If "id=" is absent, indexOf gives -1
		            // and the substring starts at index 2.
		            if(url.indexOf("play.google.com")>=0){
		            	String paketAdi=""; //url adresi   ...?id=XXX  ... bundaki XXX alınıyor

		            	paketAdi=url.substring(url.indexOf("id=")+3);//id=den sonraki yazıyı alır
		            	
		          	  	try {
		          	  		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+paketAdi)));//id=paketAdi
		          	  				          	  		
		          	  	} catch (android.content.ActivityNotFoundException anfe) {

		          	  		startActivity(new Intent(Intent.ACTION_VIEW,
		          	  				Uri.parse("http://play.google.com/store/apps/details?id="+paketAdi)));
		          	  	}
				        // Returns the WebView to the page that held the store link.
				        site.goBack();//bir sayfa geri girer
		            }
		            else{
			            if(visibleBak()==1){
			        		btnduvarkagidiyap.setVisibility(View.VISIBLE);
			        	}
			        	else{
			        		btnduvarkagidiyap.setVisibility(View.INVISIBLE);
			        	}
		            }
		            progress.dismiss();
		            
		            //interstital reklam akışı
		            gecisSay++;
		            // When the count reaches the threshold it resets, and the threshold grows by
		            // 40% using integer division: 10 becomes 14, then 14+5=19, then 19+7=26. A
		            // threshold of 2 or less does not grow (2*4/10=0). A threshold of 0 or less is
		            // never reached, because the counter is at least 1 here. The load fires the
		            // interstitial listener set in onCreate.
		            if(gecisSay==admob_interstitial_sayac){
		            	gecisSay=0;
		            	//reklamı yükle
						interstitial.loadAd(adRequestGecis);
						admob_interstitial_sayac=admob_interstitial_sayac + (admob_interstitial_sayac*4/10);//şuanki değerin %40 fazlasını ekler (artımlı olarak gösterim sayısını arttıracak)
		            }
		            
	            }
	     
	            // Any load error shows a message and closes the activity.
	            public void onReceivedError(WebView view, int errorCode,
	                        String description, String failingUrl) {
	                    Toast.makeText(getApplicationContext(),
	                                    "Page could not be uploaded! Please try later.", Toast.LENGTH_SHORT)
	                                    .show();
	                    progress.dismiss();
	        			finish();//uygulamayı kapatma
	            }
	            
	            
	        });


	        //admob için banner gidiş ekleme
	        REKLAM_ID=getBilgi.admobid;
	        // An admobid of "0", which is also getBilgi's default, creates no banner and leaves
	        // adView null. visibleBak reads adView only when reklambasladi is 1, and only this
	        // banner's listener sets that.
	        if(!REKLAM_ID.equals("0")){
	        adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(REKLAM_ID);	        			


			LinearLayout layout;
			// btnpozisyon 2 puts the banner in the bottom container; 0 or 1 puts it in the top
			// one.
			if(btnpozisyon==2){//alt
				layout = findViewById(R.id.linearLayout2);//reklamın layout adresi
			}
			else{//üst(ust ise yada değilse)
				layout = findViewById(R.id.linearLayout1);//reklamın layout adresi
			}
			layout.setVisibility(View.VISIBLE);
			layout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			
			adView.loadAd(adRequest);

			
			adView.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {

	            	// Once the banner has loaded its height is known, so visibleBak runs again to
	            	// offset the button and WebView by it. Its return value is ignored here, so
	            	// the button's visibility does not change.
	            	reklambasladi=1;
	            	visibleBak();
	            }
			});
	        }


     		INTERSTITIAL_REKLAM_ID = getBilgi.admobgecisid;
     		// The server's count replaces the field default, so the onPageFinished threshold
     		// starts from the getBilgi value.
     		admob_interstitial_sayac = getBilgi.admob_interstitial_sayac;
     		admob_interstitial_first_second=getBilgi.admobgecisilksure;
            interstitial = new InterstitialAd(this);
    		interstitial.setAdUnitId(INTERSTITIAL_REKLAM_ID);
    		adRequestGecis = new AdRequest.Builder().build();
            
            //interstitial reklamı yüklemesi bitince tetiklenen olay
          	interstitial.loadAd(adRequestGecis);  //yükleme işlemini yap
              // The first interstitial is requested immediately. Each load, this one and the later
              // ones from onPageFinished, is shown admob_interstitial_first_second milliseconds
              // after it finishes.
              interstitial.setAdListener(new AdListener() {
                  @Override
                  public void onAdLoaded() {

                	  if (interstitial.isLoaded()) {
                		  
                		  //admob_interstitial_first_second milisaniye sonra aç
                		  new Handler().postDelayed(new Runnable() {
            		 		 @Override
    			 		     public void run() { interstitial.show(); }
    				  	}, admob_interstitial_first_second);
    				  	


                	  }//end if   
                  }//end onAdLoaded
                  
              });//end setAdListener
        		 
             //interstital için kodların sonu
              
	        btnduvarkagidiyap.setOnClickListener(this);
	        
		}
		else{
	        // Without a connection nothing is set up, and the activity closes.
	        Toast.makeText(getApplicationContext(),
                    "No Internet connection! Please check your internet connection.", Toast.LENGTH_SHORT)
                    .show();	
			finish();//uygulamayı kapatır
		}
	}
	/**
	 * Applies the server button style. getBilgi stores 0 when a value is missing or unparsable, so
	 * a value of 0 keeps the layout default. Only "ust" and "alt" change btnpozisyon (to 1 and 2).
	 * Any other text leaves it 0, and later code places a 0 like the top position.
	 */
	public void butonOzellikleri(){
		try{
		    if(getBilgi.btnarkarenk!=0){
		    	btnduvarkagidiyap.setBackgroundColor(getBilgi.btnarkarenk);
		    }
		    if(getBilgi.btntxtrenk!=0){
		    	btnduvarkagidiyap.setTextColor(getBilgi.btntxtrenk);
		    }
		    if(getBilgi.btnyukseklik>0){
		    	btnduvarkagidiyap.setMinimumHeight(getBilgi.btnyukseklik);
		    }
		    if(getBilgi.btntxtboyut>0){
		    	btnduvarkagidiyap.setTextSize(getBilgi.btntxtboyut);
		    }
		    if(getBilgi.btnpozisyon.equals("ust")){
		    	btnpozisyon=1;
		    }
		    else if(getBilgi.btnpozisyon.equals("alt")){
		    	btnpozisyon=2;
		    }
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(), "An error occurred: 505", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * True only when an active network exists and is both available and connected.
	 */
	public boolean internetErisimi(){
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if(conMgr.getActiveNetworkInfo()!=null&&conMgr.getActiveNetworkInfo().isAvailable()&&conMgr.getActiveNetworkInfo().isConnected()){ // wifi ve 3 g kontrol
			return true;
		}
		else{
			return false;
		}
	}
	
	
		/**
		 * Reads the settings from the current link, so it has to run before onCreate replaces link
		 * with the server's site value.
		 */
		public void bilgicek() {
			getBilgi parser = new getBilgi();
			
			try{
				parser.setAyar(link);
				butonOzellikleri();
			}catch (Exception e) {
				Toast.makeText(getApplicationContext(), "An error occurred: 404", Toast.LENGTH_SHORT).show();
			}
		}


	
	
	
	
	
	/**
	 * A page counts as an image page when the character just before a four-character ending is a
	 * digit. For example, ".../12.jpg" gives "2" and returns 1, while ".../index.php" gives "x"
	 * and returns 0. On an image page the button is placed, and the WebView is offset by the
	 * button height, plus the banner height once the banner has loaded.
	 */
	public int visibleBak(){
		String sonurl=site.getUrl();
		String uzanti=sonurl.substring(sonurl.length()-5, sonurl.length()-4);
		RelativeLayout.LayoutParams params3;

		try{
			Integer.parseInt(uzanti);//uzantıdan önceki karakter rakam ise resim sayfasıdır
			btnbasladi=1;
			if(reklambasladi==1){
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);//ortaya göre yerleştir
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//sola da göre yerleştir
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//sağa da göre yerleştir
				// In bottom mode the button rests on the parent's bottom edge, lifted above the
				// banner. Otherwise it is pushed down from the top by the banner height.
				if(btnpozisyon==2){
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//alta göre yerleştir
					params2.bottomMargin=adView.getHeight();//reklamı en alttan bir adet banner yükseğinde olu)
				}
				else{
				    params2.topMargin =adView.getHeight(); //yükseklik mesafesi
				}
			    btnduvarkagidiyap.setLayoutParams(params2);

                params3= new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);//ortaya göre yerleştir
                params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//sola da göre yerleştir
                params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//sağa da göre yerleştir
                if(btnpozisyon==2){
                    // The WebView clears both banner and button: a 50 px banner and a 120 px
                    // button give a 170 px margin.
                    params3.bottomMargin=adView.getHeight()+btnduvarkagidiyap.getHeight();//reklamı en alttan bir adet banner yükseğinde olu)
                }
                else{
                    params3.topMargin =adView.getHeight()+btnduvarkagidiyap.getHeight();//yükseklik mesafesi
                }
                site.setLayoutParams(params3);
			}
			else{
			    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);//ortaya göre yerleştir
				params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//sola da göre yerleştir
				params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//sağa da göre yerleştir
				// Without a loaded banner the button sits directly on the top or bottom edge.
				if(btnpozisyon==2){
					params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//alta göre yerleştir
					params2.bottomMargin=0;
				}
				else{
				    params2.topMargin = 0; //yükseklik mesafesi
				}
			    btnduvarkagidiyap.setLayoutParams(params2);
				
                params3 = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);//ortaya göre yerleştir
                params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//sola da göre yerleştir
                params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//sağa da göre yerleştir
                if(btnpozisyon==2){
                    params3.bottomMargin=btnduvarkagidiyap.getHeight();//reklamı en alttan bir adet banner yükseğinde olu)
                }
                else{
                    params3.topMargin =btnduvarkagidiyap.getHeight();//yükseklik mesafesi
                }
                site.setLayoutParams(params3);
			}
			// 1 tells onPageFinished to show the button.
			return 1;//wallpaper koy
		}catch (Exception e) {
			// parseInt failed, so this is not an image page. Only the WebView is moved, by the
			// banner height once the banner has loaded.
			if(reklambasladi==1){
				params3 = new    RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				params3.addRule(RelativeLayout.CENTER_HORIZONTAL);//ortaya göre yerleştir
				params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//sola da göre yerleştir
				params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//sağa da göre yerleştir
				if(btnpozisyon==2){
					params3.bottomMargin=adView.getHeight();//reklamı en alttan bir adet banner yükseğinde olu)
				}
				else{
					params3.topMargin = adView.getHeight(); //yükseklik mesafesi
				}
				site.setLayoutParams(params3);
				
			}
			else{
				// Without a banner, the margins are reset to 0 only after an image page has been
				// seen, which undoes the button offset set there.
				if(btnbasladi==1){//btn başladı ama ekran bozulmaku için buraya da ekliyorum
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.CENTER_HORIZONTAL);//ortaya göre yerleştir
					params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//sola da göre yerleştir
					params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//sağa da göre yerleştir
					
					if(btnpozisyon==2){
						params2.bottomMargin=0;
					}
					else{
					    params2.topMargin = 0; //yükseklik mesafesi
					}
					site.setLayoutParams(params2);
					
				}
			}
		}
		return 0;
	}
	/**
	 * Downloads and decodes an image. Any exception shows code 303 and returns null. decodeStream
	 * also returns null for data it cannot decode, so callers must check for null.
	 */
	Bitmap bitmap_from_url(String url) throws java.net.MalformedURLException, java.io.IOException{

		try{
		    HttpURLConnection connection=(HttpURLConnection)new URL(url).openConnection();
		    connection.setRequestProperty("User-agent","Mozilla/4.0");
		    connection.connect();
		    InputStream input = connection.getInputStream();
		    Bitmap resim=BitmapFactory.decodeStream(input);
		    input.close();
		    connection.disconnect();
		    return resim;
		}catch (Exception e) {
			mesajGoster("An error occurred: 303");
		}
		return null;
		
	    
	}
	public void arkaplandegistir(){
		final String sayfa=site.getUrl();//WebView ana iş parçacığında okunur, indirme arka planda yapılır
		// The network work runs off the main thread, so results and errors reach the user only
		// through mesajGoster.
		new Thread(new Runnable() {
			@Override
			public void run() {
		try{
		
		getBilgi resim= new getBilgi();
		try {
			// The body of the page address with ?img=phn is used directly as the image address.
			String resimurl=resim.getResim(sayfa);
			
			Bitmap duvarkagidi=bitmap_from_url(resimurl);
			if(duvarkagidi==null) throw new java.io.IOException("303");//inmeyen resim duvar kağıdı yapılmaz
			getApplicationContext().setWallpaper(duvarkagidi);
			mesajGoster("Wallpaper replacement is successful.");
			
		} catch (JSONException e) {
			// Only JSON errors get code 101. Every other failure, including the IOException for a
			// null bitmap, reaches the outer catch with code 202.
			mesajGoster("An error occurred: 101");
		}
		}catch (Exception e) {
			mesajGoster("An error occurred: 202");
		}
			}
		}).start();
	}
	void mesajGoster(final String mesaj){//arka plandaki işin mesajını ana iş parçacığında gösterir
		runOnUiThread(new Runnable() {
			@Override
			public void run() { Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_SHORT).show(); }
		});
	}
	@Override
	public void onClick(View v) {
		// Only the wallpaper button is handled.
		switch(v.getId()){
		case R.id.btnduvarkagidiyap: //ana ekranda "duvar kağıdı yap" butonuna basılınca
			arkaplandegistir();
		break;
		}
	}
	@Override
	public void onBackPressed() {

	//uygulamadan geri basıldığında, kesinlikle cikmak istiyor musunuz ekranı açılsın. 
	//Evet deyince bulunduğu ekran minimize edilsin
	if(site.canGoBack()==true){ //sayfa ile sayfa arsında gezinme
	   	// Back first walks the WebView history; the exit dialog appears only when there is no
	   	// history left.
	   	site.goBack();
	}
	else{
	new AlertDialog.Builder(this)
	   .setIcon(android.R.drawable.ic_dialog_alert)
	   .setTitle("Çıkış/Exit")
	   .setMessage("Are you sure?")
	   .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
	       public void onClick(DialogInterface dialog, int which) {
	           // Yes opens the home screen as a new task, then finishes this activity.
	           Intent main = new Intent(Intent.ACTION_MAIN);
	           main.addCategory(Intent.CATEGORY_HOME);
	          
	           main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	           
	           startActivity(main);
	        	finish();
	       }
	   }).setNegativeButton("No", null).show();
	}
	}
}
