/*
 * Holds a fixed table of countries, each with a display name, a two-letter code and a dial-code
 * string, plus a lookup from a name back to its entry. The adapter filters on countryName and
 * dialCode, so these strings are what users search and see. The lookup scans values() in
 * declaration order and returns the first case-insensitive name match, falling back to
 * UNITED_STATES. Several entries share a dial code or repeat another entry outright, so neither a
 * dial code nor a name always maps to a single constant.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage.demo

import java.util.Locale

/**
 * The three properties are var, and each enum constant is one shared instance, so assigning to a
 * property changes it for every reader of that constant. dialCode is free text, not a number: it
 * may hold a hyphenated area prefix such as "+1-268" or, for PUERTO_RICO, two codes separated by a
 * comma.
 */
enum class CountryInfo(var countryName: String, var code: String, var dialCode: String) {
    AFGHANISTAN("Afghanistan", "AF", "+93"),
    ALBANIA("Albania", "AL", "+355"),
    ALGERIA("Algeria", "DZ", "+213"),
    ANDORRA("Andorra", "AD", "+376"),
    ANGOLA("Angola", "AO", "+244"),
    ANTIGUA_AND_BARBUDA("Antigua and Barbuda", "AG", "+1-268"),
    ARGENTINA("Argentina", "AR", "+54"),
    ARMENIA("Armenia", "AM", "+374"),
    AUSTRALIA("Australia", "AU", "+61"),
    AUSTRIA("Austria", "AT", "+43"),
    AZERBAIJAN("Azerbaijan", "AZ", "+994"),
    BAHAMAS("Bahamas", "BS", "+1-242"),
    BAHRAIN("Bahrain", "BH", "+973"),
    BANGLADESH("Bangladesh", "BD", "+880"),
    BARBADOS("Barbados", "BB", "+1-246"),
    BELARUS("Belarus", "BY", "+375"),
    BELGIUM("Belgium", "BE", "+32"),
    BELIZE("Belize", "BZ", "+501"),
    BENIN("Benin", "BJ", "+229"),
    BHUTAN("Bhutan", "BT", "+975"),
    BOLIVIA("Bolivia", "BO", "+591"),
    BOSNIA_AND_HERZEGOVINA("Bosnia and Herzegovina", "BA", "+387"),
    BOTSWANA("Botswana", "BW", "+267"),
    BRAZIL("Brazil", "BR", "+55"),
    BRUNEI("Brunei Darussalam", "BN", "+673"),
    BULGARIA("Bulgaria", "BG", "+359"),
    BURKINA_FASO("Burkina Faso", "BF", "+226"),
    BURUNDI("Burundi", "BI", "+257"),
    CABO_VERDE("Cabo Verde", "CV", "+238"),
    CAMBODIA("Cambodia", "KH", "+855"),
    CAMEROON("Cameroon", "CM", "+237"),
    /**
     * Canada and United States both carry "+1", so the adapter's filter returns both for "+1",
     * along with every "+1-..." entry such as Bahamas.
     */
    CANADA("Canada", "CA", "+1"),
    CENTRAL_AFRICAN_REPUBLIC("Central African Republic", "CF", "+236"),
    CHAD("Chad", "TD", "+235"),
    CHILE("Chile", "CL", "+56"),
    CHINA("China", "CN", "+86"),
    COLOMBIA("Colombia", "CO", "+57"),
    COMOROS("Comoros", "KM", "+269"),
    CONGO("Congo", "CG", "+242"),
    COSTA_RICA("Costa Rica", "CR", "+506"),
    COTE_DIVOIRE("Côte d'Ivoire", "CI", "+225"),
    CROATIA("Croatia", "HR", "+385"),
    CUBA("Cuba", "CU", "+53"),
    CYPRUS("Cyprus", "CY", "+357"),
    CZECH_REPUBLIC("Czech Republic", "CZ", "+420"),
    DENMARK("Denmark", "DK", "+45"),
    DJIBOUTI("Djibouti", "DJ", "+253"),
    DOMINICA("Dominica", "DM", "+1-767"),
    DOMINICAN_REPUBLIC("Dominican Republic", "DO", "+1-809"),
    ECUADOR("Ecuador", "EC", "+593"),
    EGYPT("Egypt", "EG", "+20"),
    EL_SALVADOR("El Salvador", "SV", "+503"),
    EQUATORIAL_GUINEA("Equatorial Guinea", "GQ", "+240"),
    ERITREA("Eritrea", "ER", "+291"),
    ESTONIA("Estonia", "EE", "+372"),
    ETHIOPIA("Ethiopia", "ET", "+251"),
    FIJI("Fiji", "FJ", "+679"),
    FINLAND("Finland", "FI", "+358"),
    FRANCE("France", "FR", "+33"),
    GABON("Gabon", "GA", "+241"),
    GAMBIA("Gambia", "GM", "+220"),
    GEORGIA("Georgia", "GE", "+995"),
    GERMANY("Germany", "DE", "+49"),
    GHANA("Ghana", "GH", "+233"),
    GREECE("Greece", "GR", "+30"),
    GRENADA("Grenada", "GD", "+1-473"),
    GUATEMALA("Guatemala", "GT", "+502"),
    GUINEA("Guinea", "GN", "+224"),
    GUINEA_BISSAU("Guinea-Bissau", "GW", "+245"),
    GUYANA("Guyana", "GY", "+592"),
    HAITI("Haiti", "HT", "+509"),
    HONDURAS("Honduras", "HN", "+504"),
    HONG_KONG("Hong Kong", "HK", "+852"),
    HUNGARY("Hungary", "HU", "+36"),
    ICELAND("Iceland", "IS", "+354"),
    INDIA("India", "IN", "+91"),
    INDONESIA("Indonesia", "ID", "+62"),
    IRAN("Iran", "IR", "+98"),
    IRAQ("Iraq", "IQ", "+964"),
    IRELAND("Ireland", "IE", "+353"),
    ISRAEL("Israel", "IL", "+972"),
    ITALY("Italy", "IT", "+39"),
    JAMAICA("Jamaica", "JM", "+1-876"),
    JAPAN("Japan", "JP", "+81"),
    JORDAN("Jordan", "JO", "+962"),
    /**
     * Shares "+7" with RUSSIAN_FEDERATION.
     */
    KAZAKHSTAN("Kazakhstan", "KZ", "+7"),
    KENYA("Kenya", "KE", "+254"),
    KIRIBATI("Kiribati", "KI", "+686"),
    /**
     * Same name, code and dial code as NORTH_KOREA further down.
     * getCountryInfoByCountryName("North Korea") returns this constant because it is declared
     * first, and a list built from values() holds both.
     */
    KOREA_NORTH("North Korea", "KP", "+850"),
    /**
     * Same values as SOUTH_KOREA. Being declared earlier, this is the one the name lookup returns
     * for "South Korea".
     */
    KOREA_SOUTH("South Korea", "KR", "+82"),
    KOSOVO("Kosovo", "XK", "+383"),
    KUWAIT("Kuwait", "KW", "+965"),
    KYRGYZSTAN("Kyrgyzstan", "KG", "+996"),
    LAOS("Laos", "LA", "+856"),
    LATVIA("Latvia", "LV", "+371"),
    LEBANON("Lebanon", "LB", "+961"),
    LESOTHO("Lesotho", "LS", "+266"),
    LIBERIA("Liberia", "LR", "+231"),
    LIBYA("Libya", "LY", "+218"),
    LIECHTENSTEIN("Liechtenstein", "LI", "+423"),
    LITHUANIA("Lithuania", "LT", "+370"),
    LUXEMBOURG("Luxembourg", "LU", "+352"),
    MACAO("Macao", "MO", "+853"),
    MADAGASCAR("Madagascar", "MG", "+261"),
    MALAWI("Malawi", "MW", "+265"),
    MALAYSIA("Malaysia", "MY", "+60"),
    MALDIVES("Maldives", "MV", "+960"),
    MALI("Mali", "ML", "+223"),
    MALTA("Malta", "MT", "+356"),
    MARSHALL_ISLANDS("Marshall Islands", "MH", "+692"),
    MARTINIQUE("Martinique", "MQ", "+596"),
    MAURITANIA("Mauritania", "MR", "+222"),
    MAURITIUS("Mauritius", "MU", "+230"),
    /**
     * Shares "+262" with REUNION.
     */
    MAYOTTE("Mayotte", "YT", "+262"),
    MEXICO("Mexico", "MX", "+52"),
    MICRONESIA("Micronesia", "FM", "+691"),
    MOLDOVA("Moldova", "MD", "+373"),
    MONACO("Monaco", "MC", "+377"),
    MONGOLIA("Mongolia", "MN", "+976"),
    MONTENEGRO("Montenegro", "ME", "+382"),
    MONTSERRAT("Montserrat", "MS", "+1-664"),
    /**
     * Shares "+212" with WESTERN_SAHARA.
     */
    MOROCCO("Morocco", "MA", "+212"),
    MOZAMBIQUE("Mozambique", "MZ", "+258"),
    MYANMAR("Myanmar", "MM", "+95"),
    NAMIBIA("Namibia", "NA", "+264"),
    NAURU("Nauru", "NR", "+674"),
    NEPAL("Nepal", "NP", "+977"),
    NETHERLANDS("Netherlands", "NL", "+31"),
    NEW_CALEDONIA("New Caledonia", "NC", "+687"),
    NEW_ZEALAND("New Zealand", "NZ", "+64"),
    NICARAGUA("Nicaragua", "NI", "+505"),
    NIGER("Niger", "NE", "+227"),
    NIGERIA("Nigeria", "NG", "+234"),
    NIUE("Niue", "NU", "+683"),
    NORFOLK_ISLAND("Norfolk Island", "NF", "+672"),
    /**
     * Never returned by getCountryInfoByCountryName, because KOREA_NORTH has the same name and
     * comes earlier in values().
     */
    NORTH_KOREA("North Korea", "KP", "+850"),
    NORTH_MACEDONIA("North Macedonia", "MK", "+389"),
    NORTHERN_MARIANA_ISLANDS("Northern Mariana Islands", "MP", "+1-670"),
    NORWAY("Norway", "NO", "+47"),
    OMAN("Oman", "OM", "+968"),
    PAKISTAN("Pakistan", "PK", "+92"),
    PALAU("Palau", "PW", "+680"),
    PALESTINE("State of Palestine", "PS", "+970"),
    PANAMA("Panama", "PA", "+507"),
    PAPUA_NEW_GUINEA("Papua New Guinea", "PG", "+675"),
    PARAGUAY("Paraguay", "PY", "+595"),
    PERU("Peru", "PE", "+51"),
    PHILIPPINES("Philippines", "PH", "+63"),
    /**
     * Shares "+64" with NEW_ZEALAND.
     */
    PITCAIRN("Pitcairn", "PN", "+64"),
    POLAND("Poland", "PL", "+48"),
    PORTUGAL("Portugal", "PT", "+351"),
    /**
     * In dial-code mode the adapter shows "Puerto Rico ( +1-787, +1-939 )" and gives the whole
     * comma-joined string as the chosen result. Filtering on "939" or "787" both find it.
     */
    PUERTO_RICO("Puerto Rico", "PR", "+1-787, +1-939"),
    QATAR("Qatar", "QA", "+974"),
    /**
     * The lookup lowercases but does not strip accents, so "Reunion" finds nothing and falls back
     * to UNITED_STATES. The same holds for "Cote d'Ivoire" against COTE_DIVOIRE.
     */
    REUNION("Réunion", "RE", "+262"),
    ROMANIA("Romania", "RO", "+40"),
    RUSSIAN_FEDERATION("Russian Federation", "RU", "+7"),
    RWANDA("Rwanda", "RW", "+250"),
    SAUDI_ARABIA("Saudi Arabia", "SA", "+966"),
    SENEGAL("Senegal", "SN", "+221"),
    SERBIA("Serbia", "RS", "+381"),
    SEYCHELLES("Seychelles", "SC", "+248"),
    SIERRA_LEONE("Sierra Leone", "SL", "+232"),
    SINGAPORE("Singapore", "SG", "+65"),
    SINT_MAARTEN("Sint Maarten", "SX", "+1-721"),
    SLOVAKIA("Slovakia", "SK", "+421"),
    SLOVENIA("Slovenia", "SI", "+386"),
    SOLOMON_ISLANDS("Solomon Islands", "SB", "+677"),
    SOMALIA("Somalia", "SO", "+252"),
    SOUTH_AFRICA("South Africa", "ZA", "+27"),
    /**
     * Never returned by the name lookup, because KOREA_SOUTH has the same name and is declared
     * first.
     */
    SOUTH_KOREA("South Korea", "KR", "+82"),
    SOUTH_SUDAN("South Sudan", "SS", "+211"),
    SPAIN("Spain", "ES", "+34"),
    SRI_LANKA("Sri Lanka", "LK", "+94"),
    SUDAN("Sudan", "SD", "+249"),
    SURINAME("Suriname", "SR", "+597"),
    SWAZILAND("Swaziland", "SZ", "+268"),
    SWEDEN("Sweden", "SE", "+46"),
    SWITZERLAND("Switzerland", "CH", "+41"),
    SYRIA("Syria", "SY", "+963"),
    TAIWAN("Taiwan", "TW", "+886"),
    TAJIKISTAN("Tajikistan", "TJ", "+992"),
    TANZANIA("Tanzania", "TZ", "+255"),
    THAILAND("Thailand", "TH", "+66"),
    TIMOR_LESTE("Timor-Leste", "TL", "+670"),
    TOGO("Togo", "TG", "+228"),
    TONGA("Tonga", "TO", "+676"),
    TRINIDAD_AND_TOBAGO("Trinidad and Tobago", "TT", "+1-868"),
    TUNISIA("Tunisia", "TN", "+216"),
    TURKEY("Turkey", "TR", "+90"),
    TURKMENISTAN("Turkmenistan", "TM", "+993"),
    TUVALU("Tuvalu", "TV", "+688"),
    UGANDA("Uganda", "UG", "+256"),
    UKRAINE("Ukraine", "UA", "+380"),
    UNITED_ARAB_EMIRATES("United Arab Emirates", "AE", "+971"),
    UNITED_KINGDOM("United Kingdom", "GB", "+44"),
    /**
     * Returned by getCountryInfoByCountryName for any name that matches no entry, so callers
     * cannot tell a real match from the fallback by the result alone.
     */
    UNITED_STATES("United States", "US", "+1"),
    URUGUAY("Uruguay", "UY", "+598"),
    UZBEKISTAN("Uzbekistan", "UZ", "+998"),
    VANUATU("Vanuatu", "VU", "+678"),
    VATICAN_CITY_STATE("Vatican City State", "VA", "+379"),
    VENEZUELA("Venezuela", "VE", "+58"),
    VIETNAM("Vietnam", "VN", "+84"),
    WALLIS_AND_FUTUNA("Wallis and Futuna", "WF", "+681"),
    WESTERN_SAHARA("Western Sahara", "EH", "+212"),
    YEMEN("Yemen", "YE", "+967"),
    ZAMBIA("Zambia", "ZM", "+260"),
    ZIMBABWE("Zimbabwe", "ZW", "+263");


    companion object {
        fun getCountryInfoByCountryName(countryName: String): CountryInfo {
            // Both sides are lowercased with Locale.ROOT, so the match does not vary with the
            // device locale. For example, "GERMANY" and "germany" both find GERMANY. find stops at
            // the first match in declaration order, and each call scans the entries linearly.
            return values().find { it.countryName.lowercase(Locale.ROOT) == countryName.lowercase(Locale.ROOT) }
                ?: UNITED_STATES
        }
    }

}
