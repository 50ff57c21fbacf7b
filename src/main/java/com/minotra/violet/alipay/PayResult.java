/*
 * Keeps only resultStatus. The raw string is split on semicolons and the braces are stripped, so
 * "resultStatus={9000};memo={}" gives "9000". A null input or a missing part leaves the field
 * null.
 */
package com.minotra.violet.alipay;

/**
 * Parses the Alipay PayTask result "resultStatus={9000};result={...};memo={...}".
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
