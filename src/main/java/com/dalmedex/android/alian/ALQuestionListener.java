/*
 * Adds no methods; it reuses the QTBQuestionListener callbacks under this package's name.
 */
package com.dalmedex.android.alian;

import com.dalmedex.android.qtb.QTBQuestionListener;

public interface ALQuestionListener extends QTBQuestionListener {
}
