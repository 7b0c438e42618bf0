package com.galvinor.sa.desktop.isus;

/**
 * Encapsulates an ISUS server response that carries no additional fields.
 * 
 */
public class BasicResponse extends Response
{
}
