/*
 * Fetches settings and image addresses from the wallpaper server and keeps the settings in static
 * fields, which ana_ekran reads after setAyar has run. setAyar requests the address with
 * ?btn=ayar, reads the first object of the "bilgi" JSON array and fills the statics. getResim
 * requests the address with ?img=phn and returns the raw body as text. Both methods reuse the
 * instance's HttpClient and reassign httpget.
 */
package com.gartero.background.j2.hdwallpapers;

import android.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class getBilgi {
	/**
	 * These defaults stay in place until setAyar succeeds. An admobid of "0" means ana_ekran
	 * creates no banner.
	 */
	public static String btnpozisyon="0"; //butonun yeri - ust / alt
	public static String admobid="0"; //admob reklam ID si - normal sıradan
	public static String admobgecisid="0"; //admob reklam id si - geçiş reklamı
	public static int admob_interstitial_sayac=10; //admob reklam gösterimi sayısı (uygulama her açıldğında sayac 0 dan başlar
	public static int admobgecisilksure=3000; //geçiş reklamının gösterilmeden önceki bekleme süresi (milisaniye)

	/**
	 * 0 means unset: ana_ekran applies sizes only when above 0 and colors only when non-zero.
	 */
	public static int btnyukseklik=0;
	public static int btntxtboyut=0;
	public static int btnarkarenk=0;
	public static int btntxtrenk=0;
	
	public static String yenilink="";
	/**
	 * The server sends an index into this array; for example, 2 selects Color.BLUE. An index
	 * outside 0..7 makes setAyar set both colors to 0.
	 */
	Integer[] renkDizisi=new Integer[]{Color.RED,Color.BLACK,Color.BLUE,Color.GRAY,Color.GREEN,Color.WHITE,Color.YELLOW,Color.CYAN};//renkler, bu dizileri renk kodu olarak almayacağız, index olarak alacağız

	HttpClient httpclient = new DefaultHttpClient();
	HttpGet httpget;
	
	/**
	 * Lines are joined with no separator. When the response has no entity, a fixed placeholder
	 * string is returned instead.
	 */
	public String getResim(String kontrolurl) throws ClientProtocolException,
			IOException, JSONException {
		httpget = new HttpGet(kontrolurl+"?img=phn");//burdan ?img=phn parametresini alacak
		HttpResponse response = httpclient.execute(httpget);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			String gelenveri="";
			InputStream instream = entity.getContent();
			try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					instream));

			String line = null;
			while ((line = reader.readLine()) != null) {
				gelenveri+=line;
			}
			}finally{
		    instream.close();
			}
		    return gelenveri;
		}
		return "boşş";
	}
	
	
	
	/**
	 * The outer catch swallows every failure and keeps assignments already made. For example, if
	 * admobgecissayac is not a number, btnpozisyon, admobid and admobgecisid are already updated,
	 * while the later fields keep their previous values.
	 */
	public void setAyar(String kontrolurl) throws ClientProtocolException, IOException,
	JSONException {
      try{
		httpget = new HttpGet(kontrolurl+"?btn=ayar");//burdan ayarları alacak
		HttpResponse response = httpclient.execute(httpget);
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream instream = entity.getContent();
			try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					instream));

			String line = null;
			String ss = "";
			while ((line = reader.readLine()) != null) {
				ss += line + "\n";
			}
			JSONObject json = new JSONObject(ss);
			json = json.getJSONArray("bilgi").getJSONObject(0);

			btnpozisyon= json.getString("pozisyon");
			admobid= json.getString("admobid");
			admobgecisid= json.getString("admobgecisid");
			// The count and delay arrive as strings and are parsed to int.
			admob_interstitial_sayac=Integer.parseInt(json.getString("admobgecissayac"));
			admobgecisilksure=Integer.parseInt(json.getString("admobgecisilksure"));
			yenilink= json.getString("site");
			
			
			//tablodaki müsterinlerin aldıkları bilgiler
			try {
				// Height and text size fail together: if either is missing or not a number, both
				// drop to 0.
				btnyukseklik=Integer.parseInt(json.getString("yukseklik"));
				btntxtboyut=Integer.parseInt(json.getString("txtboyut"));
			} catch (Exception e) {
				btnyukseklik=0;btntxtboyut=0;
			}
			try {
				// The colors also fail together, including when an index is out of range.
				btnarkarenk=renkDizisi[Integer.parseInt(json.getString("arkarenk"))];
				btntxtrenk=renkDizisi[Integer.parseInt(json.getString("txtrenk"))];
			} catch (Exception e) {
				btnarkarenk=0;
				btntxtrenk=0;
			}
			
			

			}finally{
			instream.close();
			}
		}
      }catch (Exception e) {//hata varsa sadece atla
		}
	}
}
