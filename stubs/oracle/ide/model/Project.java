/*
 * Stand-in for the IDE platform that hosts the gallery: a project of the IDE.
 */
package oracle.ide.model;

public class Project
{
}
