/*
 * Holds screen dimensions, a cached scale factor derived from them, and string error codes.
 * isException tests whether a response equals one of those codes.
 */
package org.zalrorix.framework.constant;

import java.io.UnsupportedEncodingException;

public class Constant {
    public static int  ScreenWidth = 0;       //屏幕宽
    public static int  ScreenHeight = 0;       //屏幕高
    /**
     * Cached after the first nonzero result, so later changes to ScreenWidth or ScreenHeight have
     * no effect once it is set.
     */
    private static float scaled = 0;         //缩放比
    

    public static final String MALFORMEDURLEXCEPTION = "10";
    public static final String PROTOCOLEXCEPTION = "11";
    public static final String UNSUPPORTEDENCODINGEXCEPTION = "12";

    public static final String IOEXCEPTION = "13";
    public static final String UNKNOWNHOSTEXCEPTION = "14";
    public static final String OTHEREXCEPTION = "15";
    public static final String PARSEREXCEPTION = "16";
    public static final String NULLEXCEPTION = "17";
    public static final String EXCEPTION = "18";


    public static final Byte[] BYTE_MALFORMEDURLEXCEPTION = {10};
    public static final Byte[] BYTE_PROTOCOLEXCEPTION = {11};

    /**
     * Maps known screen sizes to a scale factor. For example, 480 by 854 gives 1.6 and 240 wide
     * gives 0.6. An unlisted size returns 0, which is not cached, so later calls compute it again.
     */
    public static float ConstantCodition(){
    	if(scaled!= 0){
    		return scaled;
    	}else{
    		if(ScreenWidth == 240)
    		{
    			scaled = (float) 0.6;
    		}
    		else if(ScreenWidth == 320)  //320*480
    		{
    			scaled = (float) 1.0;
    		}
    		else if(ScreenWidth == 480)  //480*800 或   480*854
    		{
    			if(ScreenHeight == 800)   //480*800
    			{
    				scaled = (float) 1.5;
    			}
    			else if(ScreenHeight ==854)   //480*854
    			{
    				scaled = (float) 1.6;
    			}
    		}
    		return scaled;
    	}
    }

    public static boolean isException(byte[] response)
    {
        boolean result = false;
        String str = "";
        try {
            // Decodes the bytes as UTF-8. A null array throws here, and an encoding failure
            // returns false.
            str = new String(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return  result;
        }
        // PARSEREXCEPTION and NULLEXCEPTION are not in this list, so "16" and "17" return false.
        // "13" returns true.
        if (str.equals(Constant.IOEXCEPTION)
                || str.equals(Constant.MALFORMEDURLEXCEPTION)
                || str.equals(Constant.PROTOCOLEXCEPTION)
                || str.equals(Constant.UNSUPPORTEDENCODINGEXCEPTION)
                || str.equals(Constant.UNKNOWNHOSTEXCEPTION)
                || str.equals(Constant.OTHEREXCEPTION)
                || str.equals(Constant.EXCEPTION))
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    public static boolean isException(String str)
    {
        boolean result = false;
        // A null str throws on equals, since nothing checks for null first.
        if (str.equals(Constant.IOEXCEPTION)
                || str.equals(Constant.MALFORMEDURLEXCEPTION)
                || str.equals(Constant.PROTOCOLEXCEPTION)
                || str.equals(Constant.UNSUPPORTEDENCODINGEXCEPTION)
                || str.equals(Constant.UNKNOWNHOSTEXCEPTION)
                || str.equals(Constant.OTHEREXCEPTION)
                || str.equals(Constant.EXCEPTION))
        {
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }
}
