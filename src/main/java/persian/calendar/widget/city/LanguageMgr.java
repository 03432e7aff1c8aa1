/*
 * Builds spinner data from the Language constants: getLangList picks identifiers by
 * case-insensitive prefix, the constructor wraps them in an ArrayAdapter, then builds a
 * name-to-value and a value-to-name Hashtable for lookups. The adapter must be set before
 * getLangByCodeHash runs, because that map is capped by the adapter's item count.
 */
package persian.calendar.widget.city;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Hashtable;

public class LanguageMgr {

	private ArrayAdapter<String> adapterLang;
	/**
	 * These initial tables are replaced by both constructors right away.
	 */
	private Hashtable<String, String> langHashNameCode = new Hashtable<String, String>();
	private Hashtable<String, String> langHashCodeName = new Hashtable<String, String>();

	public LanguageMgr(Context context) {
		setAdapterLang(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, getLangList("")));
		langHashNameCode = getLangHash();
		langHashCodeName = getLangByCodeHash();
	}

	public LanguageMgr(Context context, String filterChars) {
		setAdapterLang(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, getLangList(filterChars)));
		langHashNameCode = getLangHash();
		langHashCodeName = getLangByCodeHash();
	}

	public String getLangNameByCode(String langCode) {	
		// Codes longer than two characters need at least five, else substring throws; "en_us"
		// becomes "en-US", and a missing key yields "".
		String s = langCode.length() > 2 ? langCode.substring(0, 2)+"-"+langCode.substring(3, 5).toUpperCase() : langCode;
		String langName =  langHashCodeName.get(s);
		return langName == null ? "" : langName;
	}

	public String getLangCodeByName(String langName ) {
		String langCode = langHashNameCode.get(langName);
		return langCode == null ? "" : langCode.toString();
	}

	private Hashtable<String, String> getLangHash() {
		Language[] langs = Language.values();
		Hashtable<String, String> langMap = new Hashtable<String, String>();
		for (int langNum = langs.length, i = 0; i < langNum; i++) {
			langMap.put(langs[i].name(), langs[i].toString());
		}
		return langMap;
	}

	private Hashtable<String, String> getLangByCodeHash() {
		Language[] langs = Language.values();
		Hashtable<String, String> langMap = new Hashtable<String, String>();
		for (int langNum = langs.length, i = 0; i < langNum; i++) {
			// Keeps only the first getCount() constants in declaration order, whatever filter
			// built the adapter.
			if (i+1 <= getAdapterLang().getCount()) {
			langMap.put(langs[i].toString(), langs[i].name());
			}
		}
		return langMap;
	}
	public String[] getLangList(String filterChars) {
		Language[] langs = Language.values();
		int langNum = langs.length;
		int focusLangNum = 0;
		int i, j;

		int lenOfLang;

		for (i = 0; i < langNum; i++) {
			lenOfLang = langs[i].name().length();

			// Skipping names shorter than the filter keeps substring in range; filter "qo" matches
			// Qods, Qom and Qorveh, so the array has length 3.
			if (filterChars.length() <= lenOfLang) {
				if (filterChars.equalsIgnoreCase("")
						|| langs[i].name().substring(0, filterChars.length())
								.equalsIgnoreCase(filterChars))
					focusLangNum++;
			}
		}

		String[] langStrArray = new String[focusLangNum];

		// The focusLangNum > 0 test skips this pass when nothing matched, returning an empty
		// array.
		for (i = 0, j = 0; i < langNum && focusLangNum > 0; i++) {
			lenOfLang = langs[i].name().length();

			if (filterChars.length() <= lenOfLang) {
				if (filterChars.equalsIgnoreCase("")
						|| langs[i].name().substring(0, filterChars.length())
								.equalsIgnoreCase(filterChars)) {
					langStrArray[j] = langs[i].name();
					j++;
				}
			}
		}

		return langStrArray;
	}

	public String convertNameToShort(String name) {
		String langName;
		int pos = name.indexOf("_");
		if (pos != -1) {
			// Needs two characters after the first underscore or substring throws; "Bandar_abbas"
			// gives "Bandar_AB".
			langName = name.substring(0, pos + 1)
					+ name.substring(pos + 1, pos + 3).toUpperCase();
		} else
			langName = name;
		return langName;
	}

	private void setAdapterLang(ArrayAdapter<String> adapterLang) {
		this.adapterLang = adapterLang;
	}

	public ArrayAdapter<String> getAdapterLang() {
		return adapterLang;
	}

}
