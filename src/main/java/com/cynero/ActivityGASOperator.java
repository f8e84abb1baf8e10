/*
 * Shows a fixed list of gas providers, records the row the user picks in default shared
 * preferences under operatorpospref, and then opens ActivityGASOperatorProceed. The value -1 marks
 * no selection. It is written when the screen opens, when the back arrow is tapped and when the
 * system back key is pressed; the last two also return to ActivityHome. Each selection is
 * committed before this screen finishes and the next one starts.
 */
package com.cynero;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class ActivityGASOperator extends Activity {
	
	private ListView gridviewmobile;
	private ImageView linlay_backoperator;
	private TextView titleactivityoperator;
	
	/**
	 * Images, names and codes are parallel arrays: index i in each describes the same provider, so
	 * all three must keep the same 11 entries in the same order. The adani drawable appears twice,
	 * once for each Adani region in the names.
	 */
	private final int[] gasProviderArrayImages = new int[]{
			R.drawable.adani,R.drawable.adani,R.drawable.ggas ,R.drawable.hcg,
			R.drawable.igl, R.drawable.mgas,R.drawable.sabarmatigas,R.drawable.sitigas
			,R.drawable.tngcl,R.drawable.ucpgl,R.drawable.vadogas};
 	
	private final String[] gasProviderArray = new String[]{
			"Adani Gas - GUJARAT","Adani Gas - HARYANA","Gujarat Gas","Haryana City","Indraprastha Gas","Mahanagar Gas",
			"Sabarmati Gas","Siti Energy","Tripura Natural","Unique Central Piped Gases","Vadodara Gas"};
	
	private final String[] gasProviderArraycode = new String[]{
			"ADG","AHG","GJG","HCG","IPG","MMG",
			"SGG","SUG","TNG","UCG","VGG"};
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileoperator);
		
		linlay_backoperator=(ImageView)findViewById(R.id.linlay_backoperator);
		titleactivityoperator=(TextView)findViewById(R.id.titleactivityoperator);
		gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
		
		AdapterOperatorArray adapter=new AdapterOperatorArray(this,gasProviderArray,gasProviderArrayImages);
		gridviewmobile.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// Resets the stored position on every creation, so a position left from an earlier visit
		// is not read as the current choice.
		SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editors1.putInt("operatorpospref", -1);
		editors1.commit();
		
		gridviewmobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				
				SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(ActivityGASOperator.this).edit();
				// The raw list position is stored, so it indexes the arrays above. commit writes
				// synchronously, so the value is in place before the next screen starts.
				editors1.putInt("operatorpospref", position);
				editors1.commit();
				finish();
				Intent intent= new Intent(ActivityGASOperator.this,ActivityGASOperatorProceed.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
			}
			
		});
		
		linlay_backoperator.setOnClickListener(new View.OnClickListener() {
 			@Override
			public void onClick(View v) {
 				SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(ActivityGASOperator.this).edit();
				editors1.putInt("operatorpospref", -1);
				editors1.commit();
				finish();				
				Intent home=new Intent(ActivityGASOperator.this,ActivityHome.class);
				startActivity(home);
				overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
			}
		});
	
	}
	
	@Override
	public void onBackPressed() 
    {
    	SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(ActivityGASOperator.this).edit();
		editors1.putInt("operatorpospref", -1);
		editors1.commit();
		finish();				
		Intent home=new Intent(ActivityGASOperator.this,ActivityHome.class);
		startActivity(home);
		overridePendingTransition(R.anim.slide_right,R.anim.abc_anim);
 	}
	
 }
