/*
 * Operator picker for electricity. The two arrays feed AdapterOperatorArray. A tapped row's
 * position is committed to the "operatorpospref" preference before
 * ActivityElectricityOperatorProceed opens, which reads that index into its own arrays. The
 * preference is reset to -1 on create and on back, so an old choice cannot carry into a later
 * screen. Leaving finishes this activity and starts the next one explicitly rather than relying on
 * the back stack.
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

/**
 * Lists the electricity providers in the order of ActivityElectricityOperatorProceed's arrays; tapping one
 * stores its row index in preferences and opens ActivityElectricityOperatorProceed.
 */
public class ActivityElectricityOperator extends Activity {

	private ListView gridviewmobile;
	private ImageView linlay_backoperator;
	private TextView titleactivityoperator;

	/**
	 * Parallel to eleProviderArray by index: row i shows eleProviderArrayImages[i] beside
	 * eleProviderArray[i], so both arrays must keep the same length and order.
	 */
	private final int[] eleProviderArrayImages = new int[]{
			R.drawable.avvnl, R.drawable.apdcl, R.drawable.apepdcl, R.drawable.andhraele, R.drawable.bescom, R.drawable.besl,
			R.drawable.bestele, R.drawable.cesc, R.drawable.bsesrajdhani, R.drawable.bsesyamuna, R.drawable.cesc, R.drawable.cspdcl,
			R.drawable.ddl, R.drawable.dgvcl, R.drawable.dhbvn, R.drawable.dnhpdcl, R.drawable.gescom, R.drawable.hpscl,
			R.drawable.indiapower, R.drawable.indiapower, R.drawable.jvvnl, R.drawable.jbvnl, R.drawable.jovvnl, R.drawable.jusco,
			R.drawable.kescl, R.drawable.kedl, R.drawable.kseb, R.drawable.madhya, R.drawable.mepdcl, R.drawable.mgvcl,
			R.drawable.msedc, R.drawable.northbihar, R.drawable.northbihar, R.drawable.nesco, R.drawable.ndpl, R.drawable.mppachim,
			R.drawable.pgvcl, R.drawable.pspcl, R.drawable.energy, R.drawable.reliance_rgh, R.drawable.southbihar, R.drawable.sndl,
			R.drawable.southco, R.drawable.tatapower, R.drawable.tatapower, R.drawable.tneb, R.drawable.torrent, R.drawable.tpadl,
			R.drawable.tsecl, R.drawable.ugvcl, R.drawable.uhbvn, R.drawable.upcl, R.drawable.uppcl, R.drawable.uppcl,
			R.drawable.wesco, R.drawable.wbsedcl};

	/**
	 * Display names only. The row index is what gets stored, so reordering here changes which
	 * provider the next screen uses for a given tap.
	 */
	private final String[] eleProviderArray = new String[]{
			"Ajmer Vidyut Vitran Nigam - RA", "APDCL - ASSAM", "APEPDCL - ANDHRA PRADESH", "APSPDCL - ANDHRA PRADESH",
			"BESCOM - BENGALURU", "BESL - BHARATPUR", "BEST Undertaking - MUMBAI", "BkESL - BIKANER", "BSES Rajdhani - DELHI",
			"BSES Yamuna - DELHI", "CESC - WEST BENGAL", "CSPDCL - CHHATTISGARH", "Daman and Diu Electricity", "DGVCL - GUJARAT",
			"DHBVN - HARYANA", "DNHPDCL - DADRA NAGAR HAVELI", "GESCOM - KARNATAKA", "Himachal Pradesh State Electricity Board",
			"India Power - BIHAR", "India Power - WEST BENGAL", "Jaipur Vidyut Vitran Nigam - R", "JBVNL - JHARKHAND",
			"Jodhpur Vidyut Vitran Nigam", "JUSCO - JAMSHEDPUR", "KESCO - KANPUR", "Kota Electricity Distribution",
			"KSEB-Kerala State Electricity Board", "Madhya Kshetra Vitaran - MADHY", "MEPDCL - MEGHALAYA", "MGVCL - GUJARAT",
			"MSEDC - MAHARASHTRA", "Muzaffarpur Vidyut Vitran", "NBPDCL - BIHAR", "NESCO - ODISHA", "Noida Power - NOIDA",
			"Paschim Kshetra Vitaran - MADH", "PGVCL - GUJARAT", "PSPCL - PUNJAB", "Reliance Energy", "Reliance Rom",
			"SBPDCL - BIHAR", "SNDL Power - NAGPUR", "SOUTHCO - ODISHA", "Tata Power - DELHI", "Tata Power - MUMBAI",
			"TNEB - TAMIL NADU", "Torrent Power", "TPADL - AJMER", "TSECL - TRIPURA", "UGVCL - GUJARAT", "UHBVN - HARYANA",
			"UPCL - UTTARAKHAND", "UPPCL (RURAL) - UTTAR PRADESH", "UPPCL (URBAN) - UTTAR PRADESH", "WESCO - ODISHA",
			"WBSEDCL - West Bengal State Electricity"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobileoperator);

		linlay_backoperator = (ImageView) findViewById(R.id.linlay_backoperator);
		titleactivityoperator = (TextView) findViewById(R.id.titleactivityoperator);
		gridviewmobile = (ListView) findViewById(R.id.gridviewmobile);
		titleactivityoperator.setText(getString(R.string.ELECTRICITY_HOME));

		// AdapterOperatorArray pairs each name with its image by index.
		AdapterOperatorArray adapter = new AdapterOperatorArray(this, eleProviderArray, eleProviderArrayImages);
		gridviewmobile.setAdapter(adapter);

		// Clears any earlier selection on entry, so the proceed screen sees -1 unless a row is
		// tapped now.
		SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editors1.putInt("operatorpospref", -1);
		editors1.commit();

		gridviewmobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// commit() writes synchronously, so the index is stored before the next activity
				// starts and reads it.
				SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(ActivityElectricityOperator.this).edit();
				editors1.putInt("operatorpospref", position);
				editors1.commit();
				// Finishing first keeps this picker off the back stack.
				finish();
				startActivity(new Intent(ActivityElectricityOperator.this, ActivityElectricityOperatorProceed.class));
				overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			}
		});

		linlay_backoperator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back resets the choice to -1 and opens ActivityHome explicitly instead of returning to
		// the previous screen.
		SharedPreferences.Editor editors1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editors1.putInt("operatorpospref", -1);
		editors1.commit();
		finish();
		startActivity(new Intent(this, ActivityHome.class));
		overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
	}
}
