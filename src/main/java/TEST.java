/*
 * Prints an NFD-normalized sample string and declares TESTRS, a plain two-field holder.
 */
import java.math.BigDecimal;

import java.text.Normalizer;

public class TEST {
    public static String removeAccents(String text) {
        // NFD splits each accented letter into its base letter followed by a combining mark.
        return Normalizer.normalize(text, Normalizer.Form.NFD);
    }
   public static void main(String args[]){
    System.out.println(removeAccents("AÚÕAÚA"));
   }
   public static class TESTRS{
   	public BigDecimal val;
   	public String monthofsale;
   }
}
