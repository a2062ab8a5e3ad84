/*
 * Declares an item type for shopping lists with no fields or behaviour.
 */
package com.torbenix.parser.style_parser_1_1.shopping;

public class ShoppingItem{

}
