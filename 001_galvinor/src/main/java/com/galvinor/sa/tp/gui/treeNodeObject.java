/*
 * Pairs an account id with an account name; toString returns the name, so any view that displays
 * objects through toString shows the account name.
 */
package com.galvinor.sa.tp.gui;

public class treeNodeObject{

   private int account_id;
   private String account_name;

   public treeNodeObject(){
   }

   public treeNodeObject(int account_id, String account_name){
      this.account_id = account_id;
      this.account_name = account_name;
   }

   public int getID(){
      return account_id;
   }

   public String getString(){
      return account_name;
   }

   public String toString(){
      return account_name;
   }
}
