package com.velrador.mobile.framework;

/**
 * Splits a given input string by a delimiter.
 *
 */
public class Tokenizer {

	String delimiter;
	String text;
	int position;

	/**
	 * Instantiates a new tokenizer with string for delimitation
	 * @param delimiter
	 * @param text
	 */
	public Tokenizer(String delimiter, String text) {

		this.delimiter = delimiter;
		this.text = text;
		this.position = 0;
	}

	/**
	 * Is there input left to read?
	 */
	public boolean hasMoreTokens() {
		// Empty text yields no tokens. A trailing delimiter produces no empty final token.
		return position < text.length();
	}

	/**
	 * @return the next delimited part of the input string
	 */
	public String nextToken() {

		String s = text.substring(position);
		// The whole delimiter string is matched, not any one of its characters. "a\r\nb" yields
		// "a", then "b".
		int i = s.indexOf(delimiter);

		if (i == -1) {

			position = text.length();
			return s.substring(0, s.length());
		}

		position += i + delimiter.length();
		return s.substring(0,i);

	}

	/** @return the next delimited part of the input string
	 * as an int. The caller is responsible for catching
	 * number format exceptions */
	public int nextInt() {
		// Throws NumberFormatException for non-numeric tokens.
		return Integer.valueOf(nextToken()).intValue();
	}
}
