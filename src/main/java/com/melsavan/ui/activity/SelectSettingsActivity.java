/*
 * Lets the user pick a country, currency and language before the payment continues, using a
 * country list that a location request returns or that was cached from an earlier one. refresh()
 * empties the six parallel name/code lists and calls SDKMain.location(); its callback fills those
 * lists, picks defaults from the stored preferences and writes the chosen names into the three
 * text fields. Clicking an area opens a single-choice dialog over the matching name list, and
 * choosing a country there rebuilds the currency and language lists from countrySchemas. Submit
 * hands the selected codes to the SDK's init and then onPreCallPayHub. When neither fresh nor
 * cached country data is usable, PAY_CANCEL is reported and finishFullPyaHub is called.
 */
package com.melsavan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavan.net.NetCallback;
import com.melsavan.interfaces.AppLaungageEntity;
import com.melsavan.interfaces.callback.CallbackUtil;
import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.interfaces.network.protocol.response.LocationResponse;
import com.melsavan.interfaces.network.protocol.schemas.Country_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Currency_Info_Schema;
import com.melsavan.interfaces.network.protocol.schemas.Language_Info_Schema;
import com.melsavan.sdk.main.MelsaVan;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.sdk.main.SDKMain;
import com.melsavan.ui.res.ResourceUtil;
import com.melsavan.ui.widget.CommonDialog;
import com.melsavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择国家
 *
 */
public class SelectSettingsActivity extends PayBaseActivity implements View.OnClickListener {
	public static final String TAG = SelectSettingsActivity.class.getSimpleName();
	/**
	 * Set to this activity in onCreate and used for every resource lookup, including those made
	 * from inside the network callback and the dialog listener.
	 */
	private Context context;
	private LinearLayout countryArea;
	private LinearLayout currencyArea;
	private LinearLayout languageArea;
	private TextView countryEdit;
	private TextView currencyEdit;
	private TextView languageEdit;
	private CommonDialog dialog;
	/**
	 * Each activity makes its own helper, which supplies the stored country, currency and
	 * language, the cached country JSON and the cached last-modified time that refresh() compares
	 * against.
	 */
	private PreferencesHelper preferences = new PreferencesHelper();
	/**
	 * Full country entries from the latest parsed data, kept so that picking a country in the
	 * dialog can rebuild the currency and language lists without another request.
	 */
	private List<Country_Schema> countrySchemas = new ArrayList<Country_Schema>();

	/**
	 * Display names and codes are kept as parallel lists: entry k of a names list comes from the
	 * same schema as entry k of its codes list, because they are always appended in pairs. The
	 * dialog relies on this to turn a clicked name position straight into a code.
	 */
	List countryNames = new ArrayList();
	List currencyNames = new ArrayList();
	List languageNames = new ArrayList();
	List countryCodes = new ArrayList();
	List currencyCodes = new ArrayList();
	List languageCodes = new ArrayList();
	/**
	 * Passed as the checked position to every selection dialog; nothing in this class changes it
	 * from 0.
	 */
	private int choiceIndex = 0;
	/**
	 * Selected codes, which are what submit sends to init. refresh() does not reset them, so a
	 * value set earlier stays until a later step overwrites it.
	 */
	private String selectedCountry;
	private String selectedCurrency;
	private String selectedLanguage;

	/**
	 * Display names for the selections, written into the text fields at the end of the callback.
	 * The dialog does not update selectedCountryName; it writes the country text field directly.
	 */
	private String selectedCountryName;
	private String selectedCurrencyName;
	private String selectedLanguageName;
	/**
	 * The server's last-modified value from a successful location response. It stays 0 if none
	 * arrived and is passed on to init at submit.
	 */
	private long lastModified;

	private TextView titleText;
	private Button submitButton;
	private RelativeLayout leftLayout;

	/**
	 * This is true when the activity was started with the MelsaVanFactory.TAG extra. It decides
	 * whether the back control shows and whether the back key works.
	 */
	private boolean fromHome = false;
	private LinearLayout rightButtonArea;

	// 定义控件
	private TextView countryTip;
	private TextView currencyTip;
	private TextView languageTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		context = this;
		// Layout, view ids and strings are all looked up by name through ResourceUtil, so these
		// names must match the packaged resource names.
		setContentView(ResourceUtil.getLayoutRes(context, "melsavan_layout_select_settings"));
		countryEdit = (TextView) findViewById(ResourceUtil.getIdRes(context, "edit_country"));
		currencyEdit = (TextView) findViewById(ResourceUtil.getIdRes(context, "edit_currency"));
		languageEdit = (TextView) findViewById(ResourceUtil.getIdRes(context, "edit_language"));

		countryArea = (LinearLayout) findViewById(ResourceUtil.getIdRes(context, "country_area"));
		currencyArea = (LinearLayout) findViewById(ResourceUtil.getIdRes(context, "currency_area"));
		languageArea = (LinearLayout) findViewById(ResourceUtil.getIdRes(context, "language_area"));

		titleText = (TextView) findViewById(ResourceUtil.getIdRes(context, "tv_left_activity_title"));
		submitButton = (Button) findViewById(ResourceUtil.getIdRes(context, "button_submit"));
		rightButtonArea = (LinearLayout) findViewById(ResourceUtil.getIdRes(context, "ll_right_activity_btn"));
		leftLayout = (RelativeLayout) findViewById(ResourceUtil.getIdRes(context, "rl_left_activity"));

		countryTip = (TextView) findViewById(ResourceUtil.getIdRes(context, "tv_country_tip"));
		currencyTip = (TextView) findViewById(ResourceUtil.getIdRes(context, "tv_currency_tip"));
		languageTip = (TextView) findViewById(ResourceUtil.getIdRes(context, "tv_language_tip"));

		// All visible text comes from named string resources, so changing the wording means
		// editing those resources.
		countryTip.setText(ResourceUtil.getStringRes(context, "halo_select_settings_explain_country"));
		currencyTip.setText(ResourceUtil.getStringRes(context, "halo_select_settings_explain_currency"));
		languageTip.setText(ResourceUtil.getStringRes(context, "halo_select_settings_explain_language"));

		titleText.setText(ResourceUtil.getStringRes(context, "halo_select_settings_back"));
		countryEdit.setHint(ResourceUtil.getStringRes(context, "halo_select_settings_country"));
		currencyEdit.setHint(ResourceUtil.getStringRes(context, "halo_select_settings_currency"));
		languageEdit.setHint(ResourceUtil.getStringRes(context, "halo_select_settings_language"));
		submitButton.setText(ResourceUtil.getStringRes(context, "halo_select_settings_submit"));

		// The activity is the click listener for the back area, the three selection areas and
		// submit; onClick tells them apart by view id.
		leftLayout.setOnClickListener(this);
		rightButtonArea.setVisibility(View.GONE);

		countryArea.setOnClickListener(this);
		currencyArea.setOnClickListener(this);
		languageArea.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// 查询信息
		refresh();

	}

	@Override
	protected final void refresh() {
		// Read from the launching intent on each refresh(); onKeyDown also relies on this flag.
		fromHome = getIntent().getBooleanExtra(MelsaVanFactory.TAG, false);
		if (fromHome) {
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			leftLayout.setVisibility(View.GONE);
		}

		// The lists are emptied before the request so that a second refresh does not append a
		// second copy of each entry.
		countryNames.clear();
		currencyNames.clear();
		languageNames.clear();
		countryCodes.clear();
		currencyCodes.clear();
		languageCodes.clear();
		
		Logger.info("缓存的最后更新时间："+preferences.getLastModified());

		// The callback runs one of two fill paths. It uses fresh data from the response when that
		// data is newer. It falls back to the cached JSON when the response is not newer, has
		// failed, or the request errors. The cached last-modified time is sent along with the
		// request.
		SDKMain.getInstance(this).location(new NetCallback() {

			@SuppressWarnings("deprecation")
			@Override
			public void onPostExeute(JSONObject jsonObect) {
				// 取消对话框

				SDKMain.getInstance(SelectSettingsActivity.this).prograssBarDismiss();
				// The response is decoded into a LocationResponse. A null result or a non-zero
				// RetCode sends control to the cached-data branch at the bottom of this method.
				LocationResponse entity = (LocationResponse) LocationResponse.decodeJson(LocationResponse.class, jsonObect);
				if (entity != null && entity.getmHeader().RetCode == 0) {
					lastModified = entity.lastModifed;
					Logger.info("获取到的最后更新时间："+lastModified);
					
					// Worked example: a cached time of 100 and a server time of 120 give 120 >
					// 100, so this branch rebuilds everything from the response and stores it as
					// the new cache. A server time of 100 or less falls to the cached path.
					if (lastModified > preferences.getLastModified()) {// 判断是否联网获取配置信息
						if (entity != null) {
							countrySchemas.clear();
						}
						// The raw response JSON is saved as the supported-country cache that the
						// other paths parse later.
						preferencesHelper.setSupportedCountry(jsonObect.toString());

						// Every country goes into countrySchemas and the country lists. Only the
						// selected country contributes its currencies and languages, and its
						// languages are kept only if isExistLanguage accepts the code.
						for (int i = 0; i < entity.countrys.length; i++) {
							countrySchemas.add(entity.countrys[i]);
							countryNames.add(entity.countrys[i].country_name_loc);
							countryCodes.add(entity.countrys[i].country_code);
							if (preferences.getCountry() != null
									&& entity.countrys[i].country_code.equals(preferences.getCountry())) {
								selectedCountryName = entity.countrys[i].country_name_loc;
								selectedCountry = preferences.getCountry();
								for (Currency_Info_Schema currencySchema : entity.countrys[i].currencyInfos) {
									currencyNames.add(currencySchema.name_local);
									currencyCodes.add(currencySchema.code);
								}
								for (Language_Info_Schema langSchema : entity.countrys[i].langInfos) {
									if (AppLaungageEntity.isExistLanguage(langSchema.code)) {
										languageNames.add(langSchema.name_local);
										languageCodes.add(langSchema.code);
									}
								}
							} else if (TextUtils.isEmpty(preferencesHelper.getCountry())) {
								// When the helper reports no stored country, the first country in
								// the response becomes the selection. Its currencies and languages
								// are added when the loop reaches an entry with that same code.
								String countryCode = entity.countrys[0].country_code;
								selectedCountryName = entity.countrys[0].country_name_loc;
								selectedCountry = countryCode;
								if (entity.countrys[i].country_code.equals(countryCode)) {
									for (Currency_Info_Schema currencySchema : entity.countrys[i].currencyInfos) {
										currencyNames.add(currencySchema.name_local);
										currencyCodes.add(currencySchema.code);
									}
									for (Language_Info_Schema langSchema : entity.countrys[i].langInfos) {
										if (AppLaungageEntity.isExistLanguage(langSchema.code)) {
											languageNames.add(langSchema.name_local);
											languageCodes.add(langSchema.code);
										}
									}
								}
							}
						}

						// 判断已选择国家下的货币是否存在   在循环中有一样的就跳出循环   没有一样的保持默认值 即第0个索引
						for (int k = 0; k < currencyNames.size(); k++) {
							// Picks the stored currency if the selected country offers it.
							// Example: a stored "USD" with codes ["EUR", "USD"] stops at k = 1. An
							// empty stored value never matches, and the next step takes index 0.
							if (!"".equals(preferences.getCurrency())
									&& preferences.getCurrency().equals(currencyCodes.get(k))) {
								selectedCurrency = (String) currencyCodes.get(k);
								selectedCurrencyName = (String) currencyNames.get(k);
								break;
							}
						}

						// Falls back to the first currency only when no currency was chosen and
						// the country has at least one; otherwise the fields keep whatever they
						// held.
						if ((TextUtils.isEmpty(selectedCurrency) || TextUtils.isEmpty(selectedCurrencyName)) && currencyCodes.size() > 0) {
							selectedCurrency = (String) currencyCodes.get(0);
							selectedCurrencyName = (String) currencyNames.get(0);
						}
						
						// 判断已选国家下的语言是否存在   含有一样的就跳出循环   没有一样的保持默认值 即第0个索引
						if (!languageCodes.contains("EN")) {
							// English is appended when the country offers no EN entry, so EN is
							// always among the choices after this step.
							languageNames.add("English");
							languageCodes.add("EN");
						}
						// Example: codes ["FR"] become ["FR", "EN"]. A stored "EN" matches at k =
						// 1, while a stored "DE" matches nothing and the next step selects "FR" at
						// index 0. A match also needs isExistLanguage to accept the code.
						for (int k = 0; k < languageNames.size(); k++) {
							if (!"".equals(preferences.getLang())
									&& preferences.getLang().equals(languageCodes.get(k))
									&& AppLaungageEntity.isExistLanguage((String) languageCodes.get(k))) {
								selectedLanguage = (String) languageCodes.get(k);
								selectedLanguageName = (String) languageNames.get(k);
								break;
							}
						}

						if (TextUtils.isEmpty(selectedLanguage) || TextUtils.isEmpty(selectedLanguageName)) {
							if (languageNames.size() > 0) {
								selectedLanguage = (String) languageCodes.get(0);
								selectedLanguageName = (String) languageNames.get(0);
							}
						}
						if (languageNames.size() == 0 || languageCodes.size() == 0) {
							languageNames.add("English");
							languageCodes.add("EN");
							selectedLanguage = "EN";
							selectedLanguageName = "English";
						}

						// 设置默认值
						countryEdit.setText(selectedCountryName);
						// Only the text fields are updated here. The areas' selected state is set
						// after location() returns and again when a dialog choice is made.
						currencyEdit.setText(selectedCurrencyName);
						languageEdit.setText(selectedLanguageName);
					} else {// 获取的时间不大于缓存的时间 即没有更新
						// With no newer data the screen can only work from the cache. If the
						// cached JSON or the stored country is empty, PAY_CANCEL is reported
						// through CallbackUtil's callback and finishFullPyaHub is called.
						if (TextUtils.isEmpty(preferences.getSupportCountry())
								|| TextUtils.isEmpty(preferences.getCountry())) {
							CallbackUtil
									.getCallback()
									.onPayResult(
											MelsaVan.PAY_CANCEL,
											"",
											ResourceUtil.getString2(SelectSettingsActivity.this.context,
													"melsavan_ui_callback_cancel_pay"));

							SelectSettingsActivity.this.finishFullPyaHub();
							// Returning stops the callback before any list or field is filled.
							return;
						}
						try {
							// Cached path: parses the stored response JSON. Unlike the fresh path,
							// a country is selected only when it matches the stored code; there is
							// no first-country default.
							JSONObject json = new JSONObject(preferences.getSupportCountry());
							entity = (LocationResponse) LocationResponse.decodeJson(LocationResponse.class, json);
							if (entity != null) {
								countrySchemas.clear();
							}
							for (int i = 0; i < entity.countrys.length; i++) {
								countrySchemas.add(entity.countrys[i]);
							}
							for (Country_Schema countrySchema : entity.countrys) {
								countryNames.add(countrySchema.country_name_loc);
								countryCodes.add(countrySchema.country_code);
								if (preferences.getCountry() != null
										&& countrySchema.country_code.equals(preferences.getCountry())) {
									selectedCountryName = countrySchema.country_name_loc;
									selectedCountry = preferences.getCountry();
									for (Currency_Info_Schema currencySchema : countrySchema.currencyInfos) {
										currencyNames.add(currencySchema.name_local);
										currencyCodes.add(currencySchema.code);
									}
									for (Language_Info_Schema langSchema : countrySchema.langInfos) {
										if (AppLaungageEntity.isExistLanguage(langSchema.code)) {
											languageNames.add(langSchema.name_local);
											languageCodes.add(langSchema.code);
										}
									}
								}
							}
							// 判断已选择货币是否存在
							for (int k = 0; k < currencyNames.size(); k++) {
								if (!"".equals(preferences.getCurrency())
										&& preferences.getCurrency().equals(currencyCodes.get(k))) {
									selectedCurrency = (String) currencyCodes.get(k);
									selectedCurrencyName = (String) currencyNames.get(k);
									break;
								}
							}
							// The same currency and language rules as the fresh-data path follow,
							// applied to the cached country's entries.
							if ((TextUtils.isEmpty(selectedCurrency) || TextUtils.isEmpty(selectedCurrencyName)) && currencyCodes.size() > 0) {
								selectedCurrency = (String) currencyCodes.get(0);
								selectedCurrencyName = (String) currencyNames.get(0);
							}
							// 判断已选国家下的语言是否存在
							if (!languageCodes.contains("EN")) {
								languageNames.add("English");
								languageCodes.add("EN");
							}
							for (int k = 0; k < languageNames.size(); k++) {
								if (!"".equals(preferences.getLang())
										&& preferences.getLang().equals(languageCodes.get(k))
										&& AppLaungageEntity.isExistLanguage((String) languageCodes.get(k))) {
									selectedLanguage = (String) languageCodes.get(k);
									selectedLanguageName = (String) languageNames.get(k);
									break;
								}
							}

							if (TextUtils.isEmpty(selectedLanguage) || TextUtils.isEmpty(selectedLanguageName)) {
								if (languageNames.size() > 0) {
									selectedLanguage = (String) languageCodes.get(0);
									selectedLanguageName = (String) languageNames.get(0);
								}
							}
							if (languageNames.size() == 0 || languageCodes.size() == 0) {
								languageNames.add("English");
								languageCodes.add("EN");
								selectedLanguage = "EN";
								selectedLanguageName = "English";
							}

							countryEdit.setText(selectedCountryName);
							currencyEdit.setText(selectedCurrencyName);
							languageEdit.setText(selectedLanguageName);
						} catch (JSONException e) {
							// Cached text that is not valid JSON leaves all lists empty, so the
							// dialogs open with no items and the text fields keep their earlier
							// text.
							countryNames.clear();
							currencyNames.clear();
							languageNames.clear();
							countryCodes.clear();
							currencyCodes.clear();
							languageCodes.clear();
						}
					}
				} else {

					// A failed or null response is handled the same way as data that is not newer:
					// the cache is used if present, and otherwise the payment is cancelled.
					if (TextUtils.isEmpty(preferences.getSupportCountry())
							|| TextUtils.isEmpty(preferences.getCountry())) {//设置了任何一个为空 就取消激活
						CallbackUtil.getCallback().onPayResult(MelsaVan.PAY_CANCEL, "",
								ResourceUtil.getString2(SelectSettingsActivity.this.context, "melsavan_ui_callback_cancel_pay"));
						SelectSettingsActivity.this.finishFullPyaHub();
						return;
					}
					try {
						JSONObject json = new JSONObject(preferences.getSupportCountry());
						entity = (LocationResponse) LocationResponse.decodeJson(LocationResponse.class, json);
						if (entity != null) {
							countrySchemas.clear();
						}
						for (int i = 0; i < entity.countrys.length; i++) {
							countrySchemas.add(entity.countrys[i]);
						}
						for (Country_Schema countrySchema : entity.countrys) {
							countryNames.add(countrySchema.country_name_loc);
							countryCodes.add(countrySchema.country_code);
							if (preferences.getCountry() != null
									&& countrySchema.country_code.equals(preferences.getCountry())) {
								selectedCountryName = countrySchema.country_name_loc;
								selectedCountry = preferences.getCountry();
								for (Currency_Info_Schema currencySchema : countrySchema.currencyInfos) {
									currencyNames.add(currencySchema.name_local);
									currencyCodes.add(currencySchema.code);
								}
								for (Language_Info_Schema langSchema : countrySchema.langInfos) {
									if (AppLaungageEntity.isExistLanguage(langSchema.code)) {
										languageNames.add(langSchema.name_local);
										languageCodes.add(langSchema.code);
									}
								}
							}
						}
						// 判断已选择货币是否存在
						for (int k = 0; k < currencyNames.size(); k++) {
							if (!"".equals(preferences.getCurrency())
									&& preferences.getCurrency().equals(currencyCodes.get(k))) {
								selectedCurrency = (String) currencyCodes.get(k);
								selectedCurrencyName = (String) currencyNames.get(k);
								break;
							}
						}
						if ((TextUtils.isEmpty(selectedCurrency) || TextUtils.isEmpty(selectedCurrencyName)) && currencyCodes.size() > 0) {
							selectedCurrency = (String) currencyCodes.get(0);
							selectedCurrencyName = (String) currencyNames.get(0);
						}

						
						// 判断已选国家下的语言是否存在
						if (!languageCodes.contains("EN")) {
							languageNames.add("English");
							languageCodes.add("EN");
						}
						for (int k = 0; k < languageNames.size(); k++) {
							if (!"".equals(preferences.getLang())
									&& preferences.getLang().equals(languageCodes.get(k))
									&& AppLaungageEntity.isExistLanguage((String) languageCodes.get(k))) {
								selectedLanguage = (String) languageCodes.get(k);
								selectedLanguageName = (String) languageNames.get(k);
								break;
							}
						}

						if (TextUtils.isEmpty(selectedLanguage) || TextUtils.isEmpty(selectedLanguageName)) {
							if (languageNames.size() > 0) {
								selectedLanguage = (String) languageCodes.get(0);
								selectedLanguageName = (String) languageNames.get(0);
							}
						}
						if (languageNames.size() == 0 || languageCodes.size() == 0) {
							languageNames.add("English");
							languageCodes.add("EN");
							selectedLanguage = "EN";
							selectedLanguageName = "English";
						}

						countryEdit.setText(selectedCountryName);
						currencyEdit.setText(selectedCurrencyName);
						languageEdit.setText(selectedLanguageName);
					} catch (JSONException e) {
						countryNames.clear();
						currencyNames.clear();
						languageNames.clear();
						countryCodes.clear();
						currencyCodes.clear();
						languageCodes.clear();
					}
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onError(JSONObject object) {
				// A request error dismisses the progress bar and empties the lists. It then runs
				// the same cache-or-cancel logic as a failed response.
				SDKMain.getInstance(SelectSettingsActivity.this).prograssBarDismiss();
				countryNames.clear();
				currencyNames.clear();
				languageNames.clear();
				countryCodes.clear();
				currencyCodes.clear();
				languageCodes.clear();

				if (TextUtils.isEmpty(preferences.getSupportCountry())
						|| TextUtils.isEmpty(preferences.getCountry())) {
					CallbackUtil.getCallback().onPayResult(MelsaVan.PAY_CANCEL, "",
							ResourceUtil.getString2(SelectSettingsActivity.this.context, "melsavan_ui_callback_cancel_pay"));
					SelectSettingsActivity.this.finishFullPyaHub();
					return;
				}
				try {
								
					JSONObject json = new JSONObject(preferences.getSupportCountry());
					LocationResponse entity = (LocationResponse) LocationResponse.decodeJson(LocationResponse.class, json);
					if (entity != null) {
						countrySchemas.clear();
					}
					for (int i = 0; i < entity.countrys.length; i++) {
						countrySchemas.add(entity.countrys[i]);
					}
					for (Country_Schema countrySchema : entity.countrys) {
						countryNames.add(countrySchema.country_name_loc);
						countryCodes.add(countrySchema.country_code);
						if (preferences.getCountry() != null
								&& countrySchema.country_code.equals(preferences.getCountry())) {
							selectedCountryName = countrySchema.country_name_loc;
							selectedCountry = preferences.getCountry();
							for (Currency_Info_Schema currencySchema : countrySchema.currencyInfos) {
								currencyNames.add(currencySchema.name_local);
								currencyCodes.add(currencySchema.code);
							}
							for (Language_Info_Schema langSchema : countrySchema.langInfos) {
								if (AppLaungageEntity.isExistLanguage(langSchema.code)) {
									languageNames.add(langSchema.name_local);
									languageCodes.add(langSchema.code);
								}
							}
						}
					}
					// 判断已选择货币是否存在
					for (int k = 0; k < currencyNames.size(); k++) {
						if (!"".equals(preferences.getCurrency())
								&& preferences.getCurrency().equals(currencyCodes.get(k))) {
							selectedCurrency = (String) currencyCodes.get(k);
							selectedCurrencyName = (String) currencyNames.get(k);
							break;
						}
					}
					if ((TextUtils.isEmpty(selectedCurrency) || TextUtils.isEmpty(selectedCurrencyName)) && currencyCodes.size() > 0) {
						selectedCurrency = (String) currencyCodes.get(0);
						selectedCurrencyName = (String) currencyNames.get(0);
					}
					// 判断已选国家下的语言是否存在
					if (!languageCodes.contains("EN")) {
						languageNames.add("English");
						languageCodes.add("EN");
					}
					for (int k = 0; k < languageNames.size(); k++) {
						if (!"".equals(preferences.getLang())
								&& preferences.getLang().equals(languageCodes.get(k))
								&& AppLaungageEntity.isExistLanguage((String) languageCodes.get(k))) {
							selectedLanguage = (String) languageCodes.get(k);
							selectedLanguageName = (String) languageNames.get(k);
							break;
						}
					}

					if (TextUtils.isEmpty(selectedLanguage) || TextUtils.isEmpty(selectedLanguageName)) {
						if (languageNames.size() > 0) {
							selectedLanguage = (String) languageCodes.get(0);
							selectedLanguageName = (String) languageNames.get(0);
						}
					}
					if (languageNames.size() == 0 || languageCodes.size() == 0) {
						languageNames.add("English");
						languageCodes.add("EN");
						selectedLanguage = "EN";
						selectedLanguageName = "English";
					}

					countryEdit.setText(selectedCountryName);
					currencyEdit.setText(selectedCurrencyName);
					languageEdit.setText(selectedLanguageName);

				} catch (JSONException e) {
					countryNames.clear();
					currencyNames.clear();
					languageNames.clear();
					countryCodes.clear();
					currencyCodes.clear();
					languageCodes.clear();
				}
			}
		}, true, preferences.getLastModified());
		
	
		// These checks read the text fields as they stand when location() returns. If the callback
		// fills the fields later, they are marked selected only after a dialog choice.
		if (!TextUtils.isEmpty(countryEdit.getText())) {
			findViewById(ResourceUtil.getIdRes(context, "country_area")).setSelected(true);
		}
		if (!TextUtils.isEmpty(currencyEdit.getText())) {
			findViewById(ResourceUtil.getIdRes(context, "currency_area")).setSelected(true);
		}
		if (!TextUtils.isEmpty(languageEdit.getText())) {
			findViewById(ResourceUtil.getIdRes(context, "language_area")).setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are compared against values looked up by name on every click, the same way onCreate
		// found the views.
		int id = v.getId();
		if (id == ResourceUtil.getIdRes(context, "country_area")) {
			// 选择国家
			showSelectionDialog(countryEdit, 0);
		} else if (id == ResourceUtil.getIdRes(context, "currency_area")) {
			// 选择币种
			showSelectionDialog(currencyEdit, 1);
		} else if (id == ResourceUtil.getIdRes(context, "language_area")) {
			// 选择语言
			showSelectionDialog(languageEdit, 2);
		} else if (id == ResourceUtil.getIdRes(context, "button_submit")) {// 提交
			Logger.debug("selectedCountry:" + selectedCountry+";selectedCurrency:"+selectedCurrency+";selectedLanguage:"+selectedLanguage);
			// Submit sends init the selected codes, the trimmed country text and the last-modified
			// value, then continues the payment with the current transaction id.
			MelsaVanFactory.mSDKMain.init(MelsaVanFactory.mAppID, selectedLanguage, selectedCountry, selectedCurrency,
					countryEdit.getText().toString().trim(), lastModified);
			MelsaVanFactory.mSDKMain.onPreCallPayHub(MelsaVanFactory.mSDKMain.getTransID(), this);
		} else if (id == ResourceUtil.getIdRes(context, "rl_left_activity")) {
			// Reachable only when fromHome made the back area visible.
			SelectSettingsActivity.this.finish();
		}
	}

	/**
	 * type selects the list: 0 is country, 1 is currency and 2 is language. Any other value falls
	 * back to the country list.
	 */
	private void showSelectionDialog(final TextView textView, final int type) {
		final String[] items;
		switch (type) {
		case 0:
			// The names are copied into an array when the dialog opens. The position the listener
			// receives therefore indexes both this array and the parallel code list as they were
			// at that moment.
			items = (String[]) countryNames.toArray(new String[countryNames.size()]);
			break;
		case 1:
			items = (String[]) currencyNames.toArray(new String[currencyNames.size()]);
			break;
		case 2:
			items = (String[]) languageNames.toArray(new String[languageNames.size()]);
			break;
		default:
			items = (String[]) countryNames.toArray(new String[countryNames.size()]);
			break;
		}

		// The dialog is cancelable, and setCanceledOnTouchOutside below lets a touch outside close
		// it too. Closing it without choosing leaves every selection unchanged.
		dialog = new CommonDialog.Builder(context).setCancelable(true).setSingleChoiceItems(items, choiceIndex,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						// Choosing a country replaces the currency and language lists with that
						// country's entries from countrySchemas, then selects the first currency
						// and the first language.
						if (type == 0) {// 国家类型则需要更新币种跟语言
							selectedCountry = (String) countryCodes.get(position);
							String tempCountry = selectedCountry;
							currencyNames.clear();
							currencyCodes.clear();
							languageNames.clear();
							languageCodes.clear();
							for (Country_Schema cs : countrySchemas) {
								if (cs.country_code.equals(tempCountry)) {
									for (Currency_Info_Schema currencySchema : cs.currencyInfos) {
										currencyNames.add(currencySchema.name_local);
										currencyCodes.add(currencySchema.code);
									}
									for (Language_Info_Schema langSchema : cs.langInfos) {
										if (AppLaungageEntity.isExistLanguage(langSchema.code)) {
											languageNames.add(langSchema.name_local);
											languageCodes.add(langSchema.code);
										}
									}
									if (languageNames.size() == 0 || languageCodes.size() == 0) {
										languageNames.add("English");
										languageCodes.add("EN");
									}

									// As in refresh(), English is added if it is missing, so the
									// language list always holds EN. For a country with no
									// accepted languages, the list is just English.
									if (!languageCodes.contains("EN")) {
										languageNames.add("English");
										languageCodes.add("EN");
									}
								}
							}

							// get(0) requires the chosen country to list at least one currency.
							// These two calls are how the new default currency and language names
							// reach their text fields.
							currencyEdit.setText((String) currencyNames.get(0));
							languageEdit.setText((String) languageNames.get(0));
							selectedCountry = tempCountry;
							selectedCurrency = (String) currencyCodes.get(0);
							selectedLanguage = (String) languageCodes.get(0);
						} else if (type == 1) {
							// Currency and language choices change only the code. The name is
							// written to the field by the shared setText below.
							selectedCurrency = (String) currencyCodes.get(position);
						} else if (type == 2) {
							selectedLanguage = (String) languageCodes.get(position);
						}
						// For a country choice this writes the country name into countryEdit,
						// which is the text that submit passes to init.
						textView.setText(items[position]);
						dialog.dismiss();
						// After any choice, all three areas are marked selected.
						findViewById(ResourceUtil.getIdRes(context, "country_area")).setSelected(true);
						findViewById(ResourceUtil.getIdRes(context, "currency_area")).setSelected(true);
						findViewById(ResourceUtil.getIdRes(context, "language_area")).setSelected(true);
					}
				}).showSingleDialog();

		dialog.setCanceledOnTouchOutside(true);
	}

	// 返回键监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the screen was not opened with the flag, the first back-key press returns false
		// without reaching the base handler, so back does not close the screen. Repeated key
		// events still go to super.
		if (!fromHome) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getRepeatCount() == 0) {
					// 用来处理返回键不作响应的
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
