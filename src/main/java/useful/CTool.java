/*
 * Encodes a string with a key and a character table, then checks such codes later. crypt shifts
 * each character's table index by the key character's index, then prefixes a checksum character
 * and the first plain character. decrypt reverses the shift and verifies the checksum. isCorrect
 * picks the expected candidate by that stored first character.
 */
package useful;

public abstract class CTool{
	public static final String crypt(final String key, final String data, final String table){
		final int keySize	= key.length();
		final int tableSize	= table.length();
		final int dataSize	= data.length();
		
		StringBuffer buf	= new StringBuffer();
		int sum				= 0;
		
		for(int s = 0; s < dataSize; s++){
			char data1		= data.charAt(s);
			char key1		= key.charAt(s % keySize);
			
			int keyCode		= 0;
			int dataCode	= 0;
			
			for(int k = 0; k < tableSize; k ++){
				// A character missing from the table counts as index 0, and for repeated table
				// characters the last position wins.
				if(table.charAt(k) == key1) keyCode = k;
				if(table.charAt(k) == data1) dataCode = k;
			}
			
			char result = table.charAt((dataCode + keyCode) % tableSize);

			buf.append(result);
			
			if(s % 2 == 0){
				sum += (int)result;
			}
			else{
				sum -= (int)result;
			}
		}
		
		if(sum < 0) sum *= -1;
		
		// prefix: checksum character, then the first plain character
		buf.insert(0, data.charAt(0));
		// Example with table "ABCD", key "B" and data "CA": C(2)+1 gives D and A(0)+1 gives B; the
		// sum is 68-66=2, so 2%4 picks 'C' and the result is "CCDB".
		buf.insert(0, table.charAt(sum % tableSize));
		
		return buf.toString();
	}


	public static final String decrypt(final String cdata, final String key, final String dataCandidates[], final String table) throws Exception{
		final int keySize	= key.length();
		final int tableSize	= table.length();
		final int dataSize	= cdata.length();

		StringBuffer buf	= new StringBuffer();
		int sum				= 0;
		
		// The loop skips the two prefix characters, and s-2 realigns the key; since s and s-2
		// share parity, the checksum signs match crypt's.
		for(int s = 2; s < dataSize; s++){
			char data1		= cdata.charAt(s);
			char key1		= key.charAt((s - 2) % keySize);
			
			int keyCode		= 0;
			int dataCode	= 0;
			
			for(int k = 0; k < tableSize; k ++){
				if(table.charAt(k) == key1) keyCode = k;
				if(table.charAt(k) == data1) dataCode = k;
			}
			
			// Adding tableSize keeps the index non-negative when the key index is the larger.
			char result			= table.charAt((dataCode - keyCode + tableSize) % tableSize);
			
			buf.append(result);
			
			if(s % 2 == 0){
				sum += (int)cdata.charAt(s);
			}
			else{
				sum -= (int)cdata.charAt(s);
			}
		}
		
		if(sum < 0) sum *= -1;
		
		if(table.charAt(sum % tableSize) != cdata.charAt(0)){
			throw new Exception("invalid cdata");
		}
		
		return buf.toString();
	}
	

	public static final boolean isCorrect(final String cdata, final String key, final String dataCandidates[], final String table) throws Exception{
		int codeIndex		= 0;
		
		for(int c = 0; c < dataCandidates.length; c++){
			// The last candidate with a matching first character wins, and with no match candidate
			// 0 is used.
			if(dataCandidates[c].charAt(0) == cdata.charAt(1)){
				codeIndex = c;
			}
		}
		
		// A checksum mismatch comes out as an exception rather than false.
		String decryptedData	= decrypt(cdata, key, dataCandidates, table);

		if(decryptedData.equals(dataCandidates[codeIndex])){
			return true;
		}
		else{
			return false;
		}
	}
}
