package com.ixleria.ielts2019.model;

/**
 * The account reply as UserApi.getAccountInfo names it; its body is a MyAccount.
 */
public class MyAccountModle extends MyAccount {
}
