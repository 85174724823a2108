// Stand-in for the Tencent WebNet SDK's billing preview: the text shown before an SMS billing point is bought.
package com.tencent.webnet;

public class PreSMSReturn {

    public String m_contents;
}
